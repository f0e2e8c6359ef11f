// Stand-in for the RongCloud IM SDK (not served here; the IM server cannot be had): a read receipt.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ReadReceiptMessage extends MessageContent {
}
