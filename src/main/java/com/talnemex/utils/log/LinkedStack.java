/*
 * Singly linked last-in-first-out stack: push puts a new node at the head, and iteration walks
 * from the head, yielding items newest first without removing them.
 */
package com.talnemex.utils.log;

import java.util.Iterator;

public class LinkedStack<Item> implements Iterable<Item> {
    private Node head = null;
    private int size = 0;

    private final class Node {
        private Item item;
        private Node next;
    }

    public void push(Item item) {
        final Node oldHead = head;
        head = new Node();
        head.item = item;
        head.next = oldHead;
        size++;
    }

    public boolean isEmpty() {
        return head == null;
    }

    private final class NodeIterator implements Iterator<Item> {
        /**
         * Captured when the iterator is created, so items pushed afterwards are not visited.
         */
        private Node current = head;
        public boolean hasNext() {return current != null;}
        public void remove() {throw new UnsupportedOperationException();}

        public Item next() {
            final Item item = current.item;
            current = current.next;
            return item;
        }
    }

    @Override
    public Iterator<Item> iterator() {
        return new NodeIterator();
    }
}
