package com;

/** What an ActivityTask hands its result to; the task's work is native. */
public interface ActivityCallback2 {
}
