/*
 * Lists visa categories, each with a numeric serial kept as a string and a display label. Jackson
 * builds a value from a JSON string by matching that serial.
 */
package com.alvovo.travolution.visa.models;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.io.Serializable;

public enum VisaType implements Serializable
{
	Business(0, "Business"), 
	Tourist(1, "Tourist"), 
	WorkPermit(2, "Work Permit"),
	Transit(3, "Transit"),
	Default(5, "Default");
	
	private String m_displayStr;
	private String m_serial;
	
	@JsonCreator
	public static VisaType deserialize(String data) {
		for(VisaType type : VisaType.values()) {
			if(type.serialize().equals(data)) {
				return type;
			}
		}
		// Input that matches nothing, including null, gives null; for example "4" matches no
		// value, because the serials are 0, 1, 2, 3 and 5.
		return null;
	}
	
	VisaType(Integer serial, String val) {
		this.m_serial = "" + serial.toString();
		this.m_displayStr = val;
	}
	
	public String serialize() {
		return this.m_serial;
	}
	
	public String getDisplayString() {
		return this.m_displayStr;
	}
}
