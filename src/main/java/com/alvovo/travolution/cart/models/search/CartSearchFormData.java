/*
 * Serializable holder for cart search form data; the constructor takes a Context but keeps nothing
 * from it.
 */
package com.alvovo.travolution.cart.models.search;

import android.content.Context;

import java.io.Serializable;

public class CartSearchFormData implements Serializable
{	
	private static final long serialVersionUID = -2729396368375772326L;

	public CartSearchFormData(Context context)
	{
		super();
	}
		
}
