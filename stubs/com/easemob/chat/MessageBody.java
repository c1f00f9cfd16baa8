// Small replacement for the Easemob chat SDK (not served): the content of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
