/*
 * No-argument, no-result functional interface, usable as a lambda target.
 */
package com.branevia.heard.listner;

@FunctionalInterface
public interface Function {
    void run();
}
