// Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: the base type
// of a message, with no members, as Activation needs none.
package javax.wireless.messaging;

public interface Message {
}
