/*
 * Only narrows JokeRequestCallback's constructor to the hot list fragment; the behaviour is
 * inherited unchanged.
 */
package com.rensavan.jokes.fragment;

/**
 * Answer to a vote sent from the hot list: shows the server's msg, as JokeRequestCallback does.
 */
class SubmitCallback extends JokeRequestCallback {

    SubmitCallback(JokeHotListFragment fragment) {
        super(fragment);
    }
}
