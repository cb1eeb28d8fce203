/*
 * Describes an app message as a code, a string resource id and an ERROR or INFO type. The text is
 * looked up through ResourceUtility each time it is read, and two messages are equal when their
 * codes match.
 */
package com.alvovo.travolution.messages;

import com.alvovo.travolution.R;
import com.alvovo.utility.ResourceUtility;

public class Messages {
	private String m_messageCode;
	private int m_messageString;
	private Messages.MessageType m_messageType;
	
	public static final Messages ERROR_AUTHENTICATION = new Messages("I1000", R.string.errAuthError, MessageType.ERROR);
	
	public String getMessageCode() {
		return m_messageCode;
	}
	
	public String getMessageString() {
		return ResourceUtility.getString(m_messageString); 
	}
	
	public MessageType getMessageType() {
		return m_messageType;
	}
	
	/**
	 * equals and hashCode both rest on the code alone, so two instances with the same code but
	 * different text or type count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Messages) {
			return getMessageCode().equals(((Messages)o).getMessageCode());
		}
		else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
	    return m_messageCode != null ? m_messageCode.hashCode() : 0;
	}
	
	public Messages(String code, int message, MessageType type) {
		m_messageCode = code;
		m_messageString = message;
		m_messageType = type;
	}
	
	public static enum MessageType {
		ERROR, INFO;
	}	
}
