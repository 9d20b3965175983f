// Stand-in for Play Core's Task: an answer that is already there, handed to each success listener.
package com.google.android.play.core.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Calls the listener at once, synchronously.
        listener.onSuccess(result);
        return this;
    }
}
