/*
 * Holds whether the search form shows the billing entity and approval custom code fields, read
 * from the user's meta info configuration at construction and changeable afterwards through the
 * setters.
 */
package com.alvovo.travolution.search.modal;

import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.utility.UserUtility;

public class BaseSearchFormData
{
	protected boolean isShowBillingEntity;
	protected boolean isShowCustomCode;

	public BaseSearchFormData()
	{
		super();
		UserConfiguration userConfiguration = UserUtility.getUserConfig();
		
		// With no user configuration, or no config for a meta info type, the matching flag stays
		// false.
		if(userConfiguration != null)
		{
			MetaInfoTypeConfig billingConfig = userConfiguration.getMetaInfoConfig(MetaInfoType.BILLING_ENTITY);
			MetaInfoTypeConfig codeConfig = userConfiguration.getMetaInfoConfig(MetaInfoType.CUSTOM_CODE_FOR_APPROVAL);
			
			this.isShowBillingEntity = (billingConfig != null) ? billingConfig.isShowOnSearch() : false;
			this.isShowCustomCode = (codeConfig != null) ? codeConfig.isShowOnSearch() : false;
		}
	}
	
	public boolean isShowBillingEntity()
	{
		return isShowBillingEntity;
	}

	public boolean isShowCustomCode()
	{
		return isShowCustomCode;
	}

	public void setShowBillingEntity(boolean isShowBillingEntity)
	{
		this.isShowBillingEntity = isShowBillingEntity;
	}

	public void setShowCustomCode(boolean isShowCustomCode)
	{
		this.isShowCustomCode = isShowCustomCode;
	}
}
