/*
 * Reads the logged user's configuration from the active account and derives the meta info configs
 * and reporting params that each screen needs. The meta info helpers look up a MetaInfoTypeConfig
 * by type and check whether its values are non-empty and flagged for create trip. Reporting params
 * are grouped by granularity in a single method. It filters them by approval mode and splits
 * travel requisition params into create-trip and close-trip lists. Each per-screen getter calls
 * that method again and takes one group from the result. No state is kept between calls, so each
 * result reflects the configuration at the moment of the call.
 */
package com.alvovo.travolution.reporting.utility;

import com.alvovo.travolution.Travolution;
import com.alvovo.travolution.reporting.config.MetaInfoTypeConfig;
import com.alvovo.travolution.reporting.models.MetaInfoType;
import com.alvovo.travolution.reporting.models.ReportingParam;
import com.alvovo.travolution.reporting.models.ReportingParam.ParamGranularity;
import com.alvovo.travolution.reporting.models.SubuserMetaInfo;
import com.alvovo.travolution.user.config.UserConfiguration;
import com.alvovo.utility.CollectionUtility;
import com.alvovo.utility.UserUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportingUtility
{
	public static Map<MetaInfoType, MetaInfoTypeConfig> getMetaSequenceOnCreateTrip()
	{
		if (UserUtility.getLoggedUser() == null)
		{
			Map<MetaInfoType, MetaInfoTypeConfig> configs = new HashMap<MetaInfoType, MetaInfoTypeConfig>();
			for (MetaInfoType type : MetaInfoType.values())
			{
				MetaInfoTypeConfig config = getMetaInfoTypeConfig(type);
				if (config != null)
					isShowMetaInfoOnCreateTrip(config);
			}
		}
		return null;
	}

	/**
	 * Only the BILLING_ENTITY and CUSTOM_CODE_FOR_META_INFO configs are checked. Either one with
	 * at least one value is enough to return true. This reads the config through UserUtility, not
	 * through the active account chain used by the other methods.
	 */
	public static boolean hasAnyValidMetaInfoForReportingActivity()
	{
		UserConfiguration userConfiguration = UserUtility.getUserConfig();
		if (userConfiguration != null)
		{
			MetaInfoTypeConfig billingEntity = userConfiguration.getMetaInfoConfig(MetaInfoType.BILLING_ENTITY);
			if (billingEntity != null && !CollectionUtility.isCollectionNullOrEmpty(billingEntity.getMetaInfoValues()))
				return true;
			MetaInfoTypeConfig customCode = userConfiguration.getMetaInfoConfig(MetaInfoType.CUSTOM_CODE_FOR_META_INFO);
			if (customCode != null && !CollectionUtility.isCollectionNullOrEmpty(customCode.getMetaInfoValues()))
				return true;
		}
		return false;
	}

	/**
	 * User Meta Info
	 */
	public static Map<MetaInfoType, MetaInfoTypeConfig> getUserMetaInfos()
	{
		// Returns null both when there is no logged user or config and when the map is empty, so
		// callers see a single "nothing" case.
		if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getLoggedUser() != null && Travolution.getActiveAccount().getLoggedUser().getUserConfig() != null)
		{
			Map<MetaInfoType, MetaInfoTypeConfig> userMetaInfos = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getUserMetaInfos();
			if (!CollectionUtility.isMapNullOrEmpty(userMetaInfos))
			{
				return userMetaInfos;
			}
		}
		return null;
	}

	/**
	 * Returns null when there is no user config or the map is empty. It returns an empty map when
	 * entries exist but none is flagged for create trip.
	 */
	public static Map<MetaInfoType, MetaInfoTypeConfig> getUserMetaInfosForCreateTrip()
	{
		if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getLoggedUser() != null && Travolution.getActiveAccount().getLoggedUser().getUserConfig() != null)
		{
			Map<MetaInfoType, MetaInfoTypeConfig> userMetaInfos = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getUserMetaInfos();
			if (!CollectionUtility.isMapNullOrEmpty(userMetaInfos))
			{
				// A LinkedHashMap keeps the entries in the order the user's map iterates them.
				Map<MetaInfoType, MetaInfoTypeConfig> createTripMetaInfos = new LinkedHashMap<MetaInfoType, MetaInfoTypeConfig>();
				for (Map.Entry<MetaInfoType, MetaInfoTypeConfig> entry : userMetaInfos.entrySet())
				{
					if (entry.getValue().isShowOnCreateTrip())
					{
						createTripMetaInfos.put(entry.getKey(), entry.getValue());
					}
				}
				return createTripMetaInfos;
			}
		}
		return null;
	}

	/**
	 * Returns null when there is no user config or no config for this type. Otherwise it returns
	 * the config's own value list, which may itself be null or empty.
	 */
	public static List<SubuserMetaInfo> getMetaInfoTypeValues(MetaInfoType type)
	{
		if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getLoggedUser() != null && Travolution.getActiveAccount().getLoggedUser().getUserConfig() != null)
		{
			MetaInfoTypeConfig config = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getMetaInfoConfig(type);
			if (config != null)
				return config.getMetaInfoValues();
		}
		return null;
	}

	public static MetaInfoTypeConfig getMetaInfoTypeConfig(MetaInfoType type)
	{
		if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getLoggedUser() != null && Travolution.getActiveAccount().getLoggedUser().getUserConfig() != null)
			return Travolution.getActiveAccount().getLoggedUser().getUserConfig().getMetaInfoConfig(type);
		return null;
	}

	/**
	 * Scans the configured values for this type, matching on code. It returns null when there is
	 * no config, the list is empty, or no entry matches.
	 */
	public static SubuserMetaInfo getMetaInfoTypeValue(MetaInfoType type, int code)
	{
		SubuserMetaInfo metaInfo = null;
		MetaInfoTypeConfig config = null;
		if (Travolution.getActiveAccount() != null && Travolution.getActiveAccount().getLoggedUser() != null && Travolution.getActiveAccount().getLoggedUser().getUserConfig() != null)
			config = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getMetaInfoConfig(type);
		if (config != null && config.getMetaInfoValues() != null && !config.getMetaInfoValues().isEmpty())
		{
			for (SubuserMetaInfo info : config.getMetaInfoValues())
			{
				// The loop does not break, so if two values share a code, the last one in the list
				// is returned.
				if (info.getCode() == code)
				{
					metaInfo = info;
				}
			}
		}
		return metaInfo;
	}

	/**
	 * Groups the enabled reporting params into lists keyed by granularity, holding only the groups
	 * that are non-empty. It returns null when no params are enabled or when any exception is
	 * thrown, which includes a missing account, user or config somewhere in the chain.
	 */
	public static Map<ParamGranularity, List<ReportingParam>> getAllReportingParamGranularityWise(boolean isFromApproval)
	{
		try
		{
			List<ReportingParam> enabledParams = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getEnabledReportingParams();
			if (enabledParams != null && !enabledParams.isEmpty())
			{
				Map<ParamGranularity, List<ReportingParam>> allParams = new HashMap<ParamGranularity, List<ReportingParam>>();
				List<ReportingParam> travelRequisitionParams = new ArrayList<ReportingParam>();
				List<ReportingParam> createTripParams = new ArrayList<ReportingParam>();
				List<ReportingParam> closeTripParams = new ArrayList<ReportingParam>();
				List<ReportingParam> cartParams = new ArrayList<ReportingParam>();
				List<ReportingParam> segmentParams = new ArrayList<ReportingParam>();
				List<ReportingParam> passengerParams = new ArrayList<ReportingParam>();
				for (ReportingParam param : enabledParams)
				{
					// A param is kept when its approval-submission flag equals the requested mode.
					// Force-on-approval params are kept in both modes. For example, with
					// isFromApproval false, a param with isOnApprovalSubmission true and no force
					// flag is dropped.
					if (param.isOnApprovalSubmission() == isFromApproval || param.isForceOnApproval())
					{
						// One object from deepCopy is shared by every list it is added to. A
						// TRAVEL_REQUISITION param shown on both create and close trip is the same
						// instance in three lists, so a change made through one list shows in the
						// others.
						ReportingParam deepCopy = param.deepCopy();
						switch (deepCopy.getGranularity())
						{
							case CART:
								cartParams.add(deepCopy);
								break;
							case PASSENGER:
								passengerParams.add(deepCopy);
								break;
							case SEGMENT:
								segmentParams.add(deepCopy);
								break;
							case TRAVEL_REQUISITION:
								// In approval mode every kept requisition param goes into the
								// requisition list. Outside approval, only the ones shown on
								// create trip do. So a param shown only on close trip reaches
								// CLOSE_TRIP but not TRAVEL_REQUISITION.
								if (isFromApproval || deepCopy.isShowOnCreateTrip())
									travelRequisitionParams.add(deepCopy);
								if (deepCopy.isShowOnCreateTrip())
									createTripParams.add(deepCopy);
								if (deepCopy.isShowOnCloseTrip())
									closeTripParams.add(deepCopy);
								break;
							default:
								break;
						}
					}
				}
				// CREATE_TRIP is added only when TRAVEL_REQUISITION is non-empty, which it always is
				// when a param is shown on create trip. CLOSE_TRIP is added on its own, so a param
				// shown on close trip alone is kept outside approval too.
				if (travelRequisitionParams != null && !travelRequisitionParams.isEmpty())
				{
					allParams.put(ParamGranularity.TRAVEL_REQUISITION, travelRequisitionParams);
					if (!CollectionUtility.isCollectionNullOrEmpty(createTripParams))
					{
						allParams.put(ParamGranularity.CREATE_TRIP, createTripParams);
					}
				}
				if (!CollectionUtility.isCollectionNullOrEmpty(closeTripParams))
				{
					allParams.put(ParamGranularity.CLOSE_TRIP, closeTripParams);
				}
				if (cartParams != null && !cartParams.isEmpty())
					allParams.put(ParamGranularity.CART, cartParams);
				if (segmentParams != null && !segmentParams.isEmpty())
					allParams.put(ParamGranularity.SEGMENT, segmentParams);
				if (passengerParams != null && !passengerParams.isEmpty())
					allParams.put(ParamGranularity.PASSENGER, passengerParams);
				return allParams;
			}
		}
		catch (NullPointerException e)
		{
			return null;
		}
		catch (Exception ex)
		{
			return null;
		}
		return null;
	}

	/**
	 * Rebuilds the whole grouping on each call. It returns null when grouping fails or no param is
	 * shown on create trip.
	 */
	public static List<ReportingParam> getReportingParamsForCreateTrip(boolean fromApproval)
	{
		List<ReportingParam> createTripParam = null;
		Map<ParamGranularity, List<ReportingParam>> params = getAllReportingParamGranularityWise(fromApproval);
		if (params != null)
		{
			createTripParam = params.get(ParamGranularity.CREATE_TRIP);
		}
		return createTripParam;
	}

	/**
	 * Works from the enabled params directly, with no approval filter and no copying. It returns
	 * the requisition params not shown on create trip. It needs an active account with a logged
	 * user and config, because the chain is dereferenced without checks.
	 */
	public static List<ReportingParam> getReportingParamsForTrip()
	{
		List<ReportingParam> paramList = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getEnabledReportingParams();
		List<ReportingParam> tripReportingParamList = new ArrayList<ReportingParam>();
		if (paramList != null && !paramList.isEmpty())
		{
			for (ReportingParam param : paramList)
			{
				if (param.getGranularity() == ParamGranularity.TRAVEL_REQUISITION && !param.isShowOnCreateTrip())
				{
					tripReportingParamList.add(param);
				}
			}
		}
		return tripReportingParamList;
	}

	/**
	 * Always groups in non-approval mode, so only params not submitted on approval, plus forced
	 * ones, can appear here.
	 */
	public static List<ReportingParam> getReportingParamsForCloseTrip()
	{
		List<ReportingParam> closeTripParam = null;
		Map<ParamGranularity, List<ReportingParam>> params = getAllReportingParamGranularityWise(false);
		if (params != null)
		{
			closeTripParam = params.get(ParamGranularity.CLOSE_TRIP);
		}
		return closeTripParam;
	}

	public static List<ReportingParam> getReportingParamsForCart(boolean fromApproval)
	{
		List<ReportingParam> cartParams = null;
		Map<ParamGranularity, List<ReportingParam>> params = getAllReportingParamGranularityWise(fromApproval);
		if (params != null)
		{
			cartParams = params.get(ParamGranularity.CART);
		}
		return cartParams;
	}

	public static List<ReportingParam> getReportingParamsForSegment(boolean fromApproval)
	{
		List<ReportingParam> segmentParams = null;
		Map<ParamGranularity, List<ReportingParam>> params = getAllReportingParamGranularityWise(fromApproval);
		if (params != null)
		{
			segmentParams = params.get(ParamGranularity.SEGMENT);
		}
		return segmentParams;
	}

	public static List<ReportingParam> getReportingParamsForPassenger(boolean fromApproval)
	{
		List<ReportingParam> passengerParams = null;
		Map<ParamGranularity, List<ReportingParam>> params = getAllReportingParamGranularityWise(fromApproval);
		if (params != null)
		{
			passengerParams = params.get(ParamGranularity.PASSENGER);
		}
		return passengerParams;
	}

	/**
	 * A config with no values is never shown, whatever its create-trip flag says.
	 */
	public static boolean isShowMetaInfoOnCreateTrip(MetaInfoTypeConfig config)
	{
		return config != null && config.getMetaInfoValues() != null && !config.getMetaInfoValues().isEmpty() && config.isShowOnCreateTrip();
	}

	/**
	 * Also requires values, so a config flagged mandatory but with an empty list is not treated as
	 * mandatory.
	 */
	public static boolean isMetaInfoMandatoryOnCreateTrip(MetaInfoTypeConfig config)
	{
		return config != null && config.isMendatoryOnCreateTrip() && config.getMetaInfoValues() != null && !config.getMetaInfoValues().isEmpty();
	}

	/**
	 * Returns true on the first PASSENGER param forced on approval. Like
	 * getReportingParamsForTrip, it dereferences the account chain directly.
	 */
	public static boolean isAnyPaxReportingParamIsForceOnApproval()
	{
		List<ReportingParam> paramList = Travolution.getActiveAccount().getLoggedUser().getUserConfig().getEnabledReportingParams();

		if (paramList != null && !paramList.isEmpty())
		{
			for (ReportingParam param : paramList)
			{
				if (param.getGranularity() == ParamGranularity.PASSENGER && param.isForceOnApproval())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Orders the create-trip configs by the declaration order of MetaInfoType, not by map order.
	 * It returns null, not an empty list, when there are no create-trip meta infos or when that
	 * map is empty.
	 */
	public static List<MetaInfoTypeConfig> getSequencedMITsForCreateTrip()
	{
		List<MetaInfoTypeConfig> sequencedMITs = new ArrayList<MetaInfoTypeConfig>();
		Map<MetaInfoType, MetaInfoTypeConfig> userMetaInfosForCreateTrip = getUserMetaInfosForCreateTrip();
		if (!CollectionUtility.isMapNullOrEmpty(userMetaInfosForCreateTrip))
		{
			for (MetaInfoType type : MetaInfoType.values())
			{
				if (userMetaInfosForCreateTrip.containsKey(type))
				{
					sequencedMITs.add(userMetaInfosForCreateTrip.get(type));
				}
			}
			return sequencedMITs;
		}
		return null;
	}
}
