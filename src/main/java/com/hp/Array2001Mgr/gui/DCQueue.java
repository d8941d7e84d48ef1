package com.hp.Array2001Mgr.gui;

import java.util.LinkedList;

/**
 * Commands are added at the head and taken from the tail, so they run in arrival order.
 */
public class DCQueue {

    private LinkedList commands = new LinkedList();

    public synchronized void enqueue(Object o) {
        Class  c;
        if(dcQueueClass == null) {
            c = classForName("com.hp.Array2001Mgr.gui.DCQueue");
            dcQueueClass = c;
        }else{
            c = dcQueueClass;
        }
        // The class lock is always taken inside the instance lock, in the same order as in
        // dequeue.
        synchronized (c) {
            commands.addFirst(o);
            notify();

        }
    }

    /**
     * Blocks while the queue is empty. An interrupt returns null instead of a command, and callers
     * must treat that as a wake-up.
     */
    public synchronized Object dequeue() {
        while (isEmpty()) {
            try {
                wait();
            } catch (InterruptedException ie) {
                return null;
            }
        }
        Class c;
        if(dcQueueClass == null) {
            c = classForName("com.hp.Array2001Mgr.gui.DCQueue");
            dcQueueClass = c;
        }else{
            c = dcQueueClass;
        }
        synchronized (c) {
            notify();
            return commands.removeLast();

        }
    }

    public synchronized boolean isEmpty() {
        return commands.size() == 0;
    }
    /***
     *  Class object of this queue, looked up once and cached
     */
    static Class dcQueueClass;
    
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
