package com;

/** Told when a fragment's animation ends; UpdateDispatcher is one. */
public interface FragmentAnimationListener {
}
