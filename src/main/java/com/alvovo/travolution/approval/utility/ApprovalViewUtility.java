/*
 * Declares an empty utility class with no fields or methods.
 */
package com.alvovo.travolution.approval.utility;

public class ApprovalViewUtility {
}
