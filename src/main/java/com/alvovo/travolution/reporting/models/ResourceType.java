/*
 * Lists the kinds of value a reporting parameter can hold, each paired with the serial code that
 * represents it in JSON.
 */
package com.alvovo.travolution.reporting.models;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum ResourceType implements Serializable {
	HTML("HTM"),
	STRING("STR"),
	ENCRYPTED_STRING("EST"),
	EMAIL("EML"),
	SMS("SMS"),
	BOOLEAN("BOL"),
	INT("INT"),
	LONG("LNG"),
	DATE("DAT"),
	ENUM_STRING("ENUM_STRING"),
	BOOLEAN_WITH_DEFAULT("BOL_DEFAULT"),
	POST("POST"),
	LIST_ENCRYPTED_STRINGS("LIST_EST"),
	IMAGE("IMG"),
	ENUM_RADIO("ENUM_RADIO"),
	RATING("STAR");
	
	private String m_serial;
	
	ResourceType(String serial){
		m_serial = serial;
	}
	
	public String serialize(){
		return m_serial;
	}
	
   	/**
   	 * Jackson uses this to map a JSON string to a constant by its serial; a null or unknown serial
   	 * gives null rather than an exception.
   	 */
   	@JsonCreator
	public static ResourceType deserialize(String serial){
		for(ResourceType resText : ResourceType.values()){
			if(resText.serialize().equals(serial)){
				return resText;
			}
		}
		return null;
	}
}
