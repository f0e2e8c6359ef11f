// Stand-in for the RongCloud IM SDK (not served here; the IM server cannot be had): what a message carries.
package io.rong.imlib.model;

public abstract class MessageContent {
}
