// Stand-in for ObjectBox's Transaction (io.objectbox), whose native store is served only for x86 Linux: handed to each generated Cursor; the in-memory boxes lock themselves, so it holds nothing.
package io.objectbox;

public class Transaction {
    Transaction() {
    }
}
