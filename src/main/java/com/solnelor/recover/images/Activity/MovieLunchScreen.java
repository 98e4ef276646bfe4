package com.solnelor.recover.images.Activity;

/**
 * Plays one recovered video; the "data" extra holds its path.
 */
public class MovieLunchScreen extends FoundedMovieScreen {
}
