/*
 * Blocking first-in, first-out queue of device commands: enqueue adds at the head and dequeue
 * takes from the tail, so the oldest command runs first. dequeue waits while the queue is empty
 * and returns null if it is interrupted. Every method locks the queue instance.
 */
package com.hp.Array2001Mgr.gui;

import java.util.LinkedList;

public class DCQueue {

    private LinkedList commands = new LinkedList();

    public synchronized void enqueue(Object o) {
        synchronized (DCQueue.class) {
            commands.addFirst(o);
            notify();

        }
    }

    public synchronized Object dequeue() {
        while (isEmpty()) {
            try {
                wait();
            } catch (InterruptedException ie) {
                return null;
            }
        }
        synchronized (DCQueue.class) {
            notify();
            return commands.removeLast();

        }
    }

    public synchronized boolean isEmpty() {
        return commands.size() == 0;
    }
}
