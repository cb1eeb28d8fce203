/*
 * Groups air items and derives the group's overall departure and arrival times and airports, its
 * total journey minutes and its distinct carriers. postProcessItemGroup fills these logical fields
 * from the group's items, so it must run before their getters return anything. The helper methods
 * scan the items directly for the earliest departure or latest arrival. They expect a non-empty
 * group whose items are all AirItem. getLogicalJourneyTimeString formats the stored minute count
 * for display.
 */
package com.alvovo.travolution.air.models;

import com.alvovo.travolution.air.models.item.AirItem;
import com.alvovo.travolution.cart.models.item.AbstractItem;
import com.alvovo.travolution.cart.models.item.AbstractItemGroup;
import com.alvovo.travolution.cart.models.item.AbstractItemGrouper;
import com.alvovo.travolution.location.models.Location;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AirItemGroup extends AbstractItemGroup {

	private static final long		serialVersionUID	= 2683716415416948004L;

	private Calendar				logicalDepartureTime;
	private Calendar				logicalArrivalTime;

	private int						logicalJourneyTime;
	private Location				logicalDepartureAirport;
	private Location				logicalArrivalAirport;
	/**
	 * Filled by postProcessItemGroup with the items' carriers. It holds no duplicates as judged by
	 * Carrier.equals, which ignores the case of the code, and the new carriers are appended to
	 * what the list already holds.
	 */
	List<Carrier>					carrierList			= new ArrayList<Carrier>();

	public AirItemGroup(AbstractItemGrouper grouper) {
		super(grouper);
	}

	@Override
	public void postProcessItemGroup() {
		Calendar departureTime = null;
		Calendar arrivalTime = null;
		Location departureAirport = null;
		Location arrivalAirport = null;
		Set<Carrier> carriers = new HashSet<Carrier>();
		int jTime = 0;
		// The first AirItem seeds the times and airports. Each later item adds the layover when it
		// departs from the current arrival airport, then widens the window to the earliest
		// departure and latest arrival. Example: leg A runs 10:00–11:00 with journey time 60, and
		// leg B runs 12:30–14:00 with journey time 90 from A's arrival airport. The total is 60 +
		// 90 + a 90-minute layover = 240.
		if (this.m_items != null) {
			if (this.m_items.size() > 0) {
				for (AbstractItem item : this.m_items) {
					if (item instanceof AirItem) {
						AirItem itm = (AirItem) item;
						if (departureTime == null || arrivalTime == null) {
							departureTime = itm.getDepartureTime();
							arrivalTime = itm.getArrivalTime();
							arrivalAirport = itm.getArrivalLocation();
							departureAirport = itm.getDepartureLocation();
						} else {
							// add the stop time between connecting items
							if (arrivalAirport.getLocationId() == itm.getDepartureLocation().getLocationId()) {
								if (itm.getDepartureTime() != null && arrivalTime != null) {
									// Both times are floored to whole minutes before subtracting,
									// so the layover is added in whole minutes.
									long stopTime = (itm.getDepartureTime().getTimeInMillis() / (60 * 1000))
											- (arrivalTime.getTimeInMillis() / (60 * 1000));
									jTime += stopTime;
								}
							}
							// This widening comes after the layover check, so the layover is
							// measured from the latest arrival seen before this item.
							if (departureTime.after(itm.getDepartureTime())) {
								departureTime = itm.getDepartureTime();
								departureAirport = itm.getDepartureLocation();
							}
							if (arrivalTime.before(itm.getArrivalTime())) {
								arrivalTime = itm.getArrivalTime();
								arrivalAirport = itm.getArrivalLocation();
							}
						}
						carriers.add(itm.getCarrier());
						jTime += itm.getJourneyTime();

					}
				}
				carrierList.addAll(carriers);
				logicalDepartureTime = departureTime;
				logicalArrivalTime = arrivalTime;
				logicalDepartureAirport = departureAirport;
				logicalArrivalAirport = arrivalAirport;
				// When the items report no journey time, the total falls back to the minutes
				// between the logical arrival and departure. It stays 0 if either of those is
				// null.
				if (jTime > 0) {
					logicalJourneyTime = jTime;
				} else {
					if (logicalArrivalTime != null && logicalDepartureTime != null) {
						jTime = (int) ((logicalArrivalTime.getTimeInMillis() / (60 * 1000)) - ((logicalDepartureTime != null ? logicalDepartureTime
								.getTimeInMillis() : 0) / (60 * 1000)));
					}
					logicalJourneyTime = jTime;
				}

			}
		}

	}

	/**
	 * Every group compares equal, so a stable sort on natural order keeps the existing order.
	 */
	@Override
	public int compareTo(AbstractItemGroup another) {
		return 0;

	}

	public Calendar getLogicalDepartureTime() {
		return logicalDepartureTime;
	}

	public void setLogicalDepartureTime(Calendar logicalDepartureTime) {
		this.logicalDepartureTime = logicalDepartureTime;
	}

	public Calendar getLogicalArrivalTime() {
		return logicalArrivalTime;
	}

	public void setLogicalArrivalTime(Calendar logicalArrivalTime) {
		this.logicalArrivalTime = logicalArrivalTime;
	}

	public int getLogicalJourneyTime() {
		return logicalJourneyTime;
	}

	public void setLogicalJourneyTime(int logicalJourneyTime) {
		this.logicalJourneyTime = logicalJourneyTime;
	}

	public Location getLogicalDepartureAirport() {
		return logicalDepartureAirport;
	}

	public void setLogicalDepartureAirport(Location logicalDepartureAirport) {
		this.logicalDepartureAirport = logicalDepartureAirport;
	}

	public Location getLogicalArrivalAirport() {
		return logicalArrivalAirport;
	}

	public void setLogicalArrivalAirport(Location logicalArrivalAirport) {
		this.logicalArrivalAirport = logicalArrivalAirport;
	}

	public List<Carrier> getCarrierList() {
		return carrierList;
	}

	public void setCarrierList(List<Carrier> carrierList) {
		this.carrierList = carrierList;
	}

	/**
	 * 
	 * Gets the departure airport code of the earliest item.
	 */
	public String getFirstSource() {
		// Throws if the group is empty. The item at index 0 seeds the search, and a null departure
		// time there leaves that item's code as the answer.
		AirItem itm = (AirItem) m_items.get(0);
		String src = itm.getDepartureAirportIATACode();
		Calendar depatureTime = itm.getDepartureTime();
		for (AbstractItem item : this.m_items) {
			AirItem air = (AirItem) item;
			if (depatureTime != null && depatureTime.after(air.getDepartureTime())) {
				depatureTime = air.getDepartureTime();
				src = air.getDepartureAirportIATACode();
			}
		}
		return src;
	}

	public Calendar getFirstDepartureDate() {
		AirItem itm = (AirItem) m_items.get(0);
		Calendar depatureTime = itm.getDepartureTime();
		for (AbstractItem item : this.m_items) {
			AirItem air = (AirItem) item;
			if (depatureTime != null && depatureTime.after(air.getDepartureTime())) {
				depatureTime = air.getDepartureTime();
			}
		}
		return depatureTime;
	}

	/**
	 * Returns the latest of the groups' first departure dates, or null for an empty list. Every
	 * group must be an AirItemGroup.
	 */
	public static Calendar getLastDepartureDateOfCart(List<AbstractItemGroup> cartGroup) {
		Calendar date = null;
		for (AbstractItemGroup airGroup : cartGroup) {
			AirItemGroup g = (AirItemGroup) airGroup;
			if (date == null || date.before(g.getFirstDepartureDate())) {
				date = g.getFirstDepartureDate();
			}
		}
		return date;
	}

	/**
	 * Returns the earliest departure airport code and the latest arrival airport code in one pass.
	 * For example, legs X→Y then Y→Z give {X, Z}.
	 */
	public String[] getSegmentSourceAndDestination() {
		AirItem itm = (AirItem) m_items.get(0);
		String arr = itm.getArrivalAirportIATACode();
		Calendar arrivalTime = itm.getArrivalTime();
		String src = itm.getDepartureAirportIATACode();
		Calendar depatureTime = itm.getDepartureTime();
		for (AbstractItem item : this.m_items) {
			AirItem air = (AirItem) item;
			if (arrivalTime != null && arrivalTime.before(air.getArrivalTime())) {
				arrivalTime = air.getArrivalTime();
				arr = air.getArrivalAirportIATACode();
			}
			if (depatureTime != null && depatureTime.after(air.getDepartureTime())) {
				depatureTime = air.getDepartureTime();
				src = air.getDepartureAirportIATACode();
			}
		}
		return new String[] { src, arr };
	}

	/**
	 * Uses the same latest-arrival scan as getSegmentSourceAndDestination but returns only the
	 * destination code.
	 */
	public String getLastDestination() {
		AirItem itm = (AirItem) m_items.get(0);
		String arr = itm.getArrivalAirportIATACode();
		Calendar arrivalTime = itm.getArrivalTime();

		for (AbstractItem item : this.m_items) {
			AirItem air = (AirItem) item;
			if (arrivalTime != null && arrivalTime.before(air.getArrivalTime())) {
				arrivalTime = air.getArrivalTime();
				arr = air.getArrivalAirportIATACode();
			}
		}
		return arr;
	}

	public String getLogicalJourneyTimeString() {
		StringBuilder duration = new StringBuilder();
		// Splits the minutes into hours and a remainder: 125 gives "2h 5m", and 45 gives "45m"
		// with no hour part.
		if (logicalJourneyTime / 60 > 0) {
			duration.append(logicalJourneyTime / 60).append("h ");
		}
		duration.append(logicalJourneyTime % 60).append("m");
		return duration.toString();
	}
}
