// Stand-in for ObjectBox (io.objectbox:objectbox-java), used on arm64 only, where no native ObjectBox library is served:
// a transaction, which memory does not need.
package io.objectbox;

public class Transaction {
}
