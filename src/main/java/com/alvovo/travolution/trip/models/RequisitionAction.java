/*
 * Lists every trip and query action, each bound to a one-character code used in JSON, a label, a
 * menu resource id and confirmation settings. serialize and the Jackson-facing deserialize convert
 * between a constant and its code, and getActionById maps a clicked menu item back to its action.
 * getMyTripActions and getQueryActions return ordered subsets, and getLastTripActionOrdinal
 * depends on declaration order.
 */
package com.alvovo.travolution.trip.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.alvovo.travolution.R;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public enum RequisitionAction 
{
	/**
	 * Arguments are code, label, menu id (0 when no menu item is tied to the action), showAlert,
	 * alert message, input-validation flag and irreversible flag. Example: REQUISITION_DECLINE
	 * shows an alert, needs input validation and is irreversible.
	 */
	REQUISITION_MODIFY				( 'M', "Modify", 0, false, "Are you sure you want to modify the trip?", false, false),
	REQUISITION_SELECT				( 'S', "Select", 0, false, "Are you sure you want to select the trip?", false, false),
	REQUISITION_DELETE				( 'D', "Delete", R.id.menuDeleteTrip, false, "Are you sure you want to delete the trip?", false, false),
	REQUISITION_CLOSE				( 'O', "Close", R.id.menuCloseTrip, false, "Are you sure you want to close the trip?", false, false),
	REQUISITION_UNLOCK				( 'U', "Unlock", R.id.menuUnlockTrip, false, "Are you sure you want to unlock the trip?", false, false),
	REQUISITION_LOCK				( 'L', "Lock", R.id.menuLockTrip, false, "Are you sure you want to lock the trip?", false, false),
	REQUISITION_FORCE				( 'K', "Force", R.id.menuForceTrip, false, "Are you sure you want to force-unlock the trip?", false, false),
	REQUISITION_EMAIL				( 'E', "Email", R.id.menuEmailTrip, false, "Are you sure you wish to send the email?", false, false),
	REQUISITION_TICKET				( 'T', "Ticket PDF", R.id.menuDownloadTicket, false, "Are you sure you want to download the ticket?", false, false),
	
	/**
	 * Constants up to REQUISITION_SUBMIT_REQUEST are counted by getLastTripActionOrdinal, so
	 * inserting or moving constants above that point changes its result.
	 */
	REQUISITION_SAVE				( '0', "Save", R.id.menuSaveTrip, false, "Are you sure you want to force-unlock the trip?", false, false),
	REQUISITION_ADD_QUERY			( '1', "Add Item", 0, false, "Are you sure you want to force-unlock the trip?", false, false),
	REQUISITION_APPROVE				( '2', "Approve All", R.id.menuApproveAll, false, "Are you sure you want to Approve the Trip?", false, true),
	REQUISITION_DECLINE				( '3', "Decline All", R.id.menuDeclineAll, true, "Are you sure you want to Decline the Trip?", true, true),
	REQUISITION_ASSIGN				( '4', "Assign", R.id.menuAssignTrip, true, "Are you sure you want to assign Trip?", true, true),
	REQUISITION_APPROVAL_REQ		( '5', "Request Approval", R.id.menuSendForApproval, false, "Are you sure you want to Request for trip Approval?", false, false),
	REQUISITION_SUBMIT_REQUEST		( '6', "Submit Request", R.id.menuSubmitRequest, false, "Are you sure you want to force-unlock the trip?", false, false),
	REQUISITION_CANCEL_				( '7', "Cancel", 0, false, "Are you sure you want to do cancellation?", false, false),
	REQUISITION_RESCHEDULE_			( '8', "Reschedule", 0, false, "Are you sure you want to do Reschedule?", false, false),
	QUERY_UNHOLD					( '9', "Unhold", 0, false, "Are you sure you want to unhold the query?", false, false),

	QUERY_VIEW						( 'V', "View", R.id.menuTSQView, false, "Are you sure you want to view the cart?", false, false),
	/**
	 * Codes are case-sensitive: 'a' here and 'A' for QUERY_ARCHIVE are different actions. Two
	 * constants may share a label such as "Recall" because lookup goes by code.
	 */
	REQUISITION_SEND_BACK			( 'a', "Recall", 0, false, "Are you sure you want to Send Back trip?", false, false),
	QUERY_RECALL					( 'R', "Recall", 0, false, "Are you sure you want to recall the cart?", false, false),
	QUERY_ARCHIVE					( 'A', "Archive", 0, false, "Are you sure you want to archive the cart?", false, false),
	QUERY_CLONE						( 'C', "Clone", 0, false, "Are you sure you want to clone the cart?", false, false),
	QUERY_STATUS					( 'G', "Status", 0, false, "Are you sure you want to view the status of the cart?", false, false),
	QUERY_MODIFY					( 'N', "Modify", 0, false, "Are you sure you want to modify the cart?", false, false),
	QUERY_BOOK						( 'B', "Book", R.id.menuTSQBook, false, "Are you sure you want to book the query?", false, false),
	QUERY_CART_ID					( 'I', "Cart ID", 0, false, "Are you sure you want to enter the cart Id?", false, false),
	QUERY_SEARCH					( 'Q', "Search", R.id.menuTSQSearch, false, "Are you sure you want to search the query?", false, false),
	QUERY_UNSET_CARTID				( 'Z', "Detach Cart", 0, false, "Are you sure you want to unset the cart fron the query?", false, false),
	QUERY_ENABLE					( 'F', "Enable", 0, false, "Are you sure you want to enable the query?", false, false),
	QUERY_APPROVE					( 'H', "Approve", R.id.menuTSQApprove, true, "Are you sure you want to Approve the query?", false, true),
	QUERY_DECLINE					( 'J', "Decline", R.id.menuTSQDecline, true, "Are you sure you want to Decline the query?", true, true),
	QUERY_REPLACE					( 'P', "Replace", R.id.menuTSQReplace, true, "Are you sure you want to replace the query?", false, true),
	QUERY_DISABLE					( 'X', "Disable", R.id.menuTSQDisable, true, "Are you sure you want to disable the query?", false, true),

	REQUISITION_SEND_FOR_TD_RECONSIDER	( 'b', "Send for TD Reconsider", 0, false, "Are you sure you want to Send the trip for TD Reconsider?", false, false),
	REQUISITION_SEND_BACK_TD_RECONSIDER	( 'c', "Send Back To TD Reconsider", 0, false, "Are you sure you want to Send Back To TD Reconsider?", false, false),
	REQUISITION_SEND_BACK_TO_TRAVELER	( 'd', "Send Back", 0, false, "Are you sure you want to Send Back To Traveler?", false, false),
	REQUISITION_SEND_BACK_FOR_TD_REVIEW	( 'e', "Send Back For TD Review", 0, false, "Are you sure you want to Send Back For TD Review?", false, false),
	REQUISITION_UPDATE_TRAVEL_DATES		( 'f', "Update Dates", 0, false, "Are you sure you want to Update Dates?", false, false),
	REQUISITION_ADD_NEW_REQUEST			( 'g', "Add New Request", 0, false, "Are you sure you want to Add New Request?", false, false);

	private char m_actionValue;
	private String m_displayText;
	private int m_uiId;
	private boolean m_showAlert;
	private boolean m_isRequireInputValidation;
	private boolean m_isIrreversibleAction;
	private String m_alertMessage;

	/**
	 * The parameter order differs from the field order: alertMessage comes fifth, before
	 * requireInputValidation.
	 */
	private RequisitionAction( char actionValue, String displayText, int uniqueId, boolean showAlert, String alertMessage, boolean requireInputValidation, boolean isIrreversibleAction )
	{
		m_actionValue = actionValue;
		m_displayText = displayText;
		m_uiId = uniqueId;
		m_showAlert = showAlert;
		m_isRequireInputValidation = requireInputValidation;
		m_isIrreversibleAction = isIrreversibleAction;
		m_alertMessage = alertMessage;
	}

	public String getActionDisplayString( )
	{
		return m_displayText;
	}
	
	public int getUIId( )
	{
		return m_uiId;
	}
	
	public boolean isShowAlert( )
	{
		return m_showAlert;
	}
	
	public boolean isIrreversibleAction( )
	{
		return m_isIrreversibleAction;
	}
	
	public boolean isRequireInputValidation( )
	{
		return m_isRequireInputValidation;
	}
	
	public String getAlertMsg( )
	{
		return m_alertMessage;
	}

	public String serialize( )
	{
		// Concatenating with an empty string turns the char into a one-character string; for
		// example, REQUISITION_DELETE gives "D".
		return m_actionValue + "";
	}

	@JsonCreator
	public static RequisitionAction deserialize( String actionValue )
	{
		// Only the first character matters, so "MX" still maps to REQUISITION_MODIFY. An empty
		// string throws StringIndexOutOfBoundsException and a null value throws
		// NullPointerException.
		char actionChar = actionValue.charAt( 0 );

		RequisitionAction [ ] values = RequisitionAction.values( );
		
		// Scans in declaration order; every code is distinct, so at most one constant matches.
		for( int i = 0; i < values.length; i++ )
		{
			if( actionChar == values[ i ].m_actionValue )
				return values[ i ];
		}

		// Reached for any code no constant declares, e.g. "Y".
		throw new RuntimeException( "Unreachable Code" );
	}
	
	public static Set< RequisitionAction > getMyTripActions( )
	{
		// Returned in a new LinkedHashSet on each call, so iteration follows this array order and
		// callers may modify their own copy.
		RequisitionAction [ ] actions = {
				REQUISITION_MODIFY, REQUISITION_EMAIL, REQUISITION_DELETE, REQUISITION_CLOSE,
				REQUISITION_SELECT, REQUISITION_UNLOCK, REQUISITION_LOCK, REQUISITION_TICKET, REQUISITION_FORCE
		};
		
		return new LinkedHashSet< RequisitionAction >( Arrays.asList( actions ) );
	}
	
	public static Set< RequisitionAction > getQueryActions( )
	{
		// QUERY_SEARCH and QUERY_BOOK appear twice. The LinkedHashSet keeps each at its first
		// position, giving 11 actions that start with search, then book.
		RequisitionAction [ ] actions = { 
			QUERY_SEARCH, QUERY_BOOK, QUERY_VIEW, QUERY_RECALL,	QUERY_ARCHIVE, QUERY_CLONE, QUERY_STATUS,
			QUERY_MODIFY, QUERY_BOOK, QUERY_CART_ID, QUERY_SEARCH, QUERY_UNSET_CARTID, QUERY_ENABLE
		};

		return new LinkedHashSet< RequisitionAction >( Arrays.asList( actions ) );
	}

	public static RequisitionAction getActionById( int actionId )
	{
		// Ids of 0 or below return null at once, which stops the many constants declared with menu
		// id 0 from matching.
		if( actionId > 0 )
		{
			// The first constant in declaration order with that menu id wins.
			for( RequisitionAction action : RequisitionAction.values( ) )
			{
				if( action.getUIId( ) == actionId )
					return action;
			}
		}

		return null;
	}
	
	public static int getLastTripActionOrdinal( )
	{
		// REQUISITION_SUBMIT_REQUEST is the sixteenth constant, so this returns 15 while the
		// declaration order stays as it is.
		return REQUISITION_SUBMIT_REQUEST.ordinal( );
	}
}
