/*
 * Stands in for the files the company backend serves: the pictures of its hotels (plain
 * placeholders here, one solid colour each, made as PNGs by this class) and a cart's PDF (a page
 * of the cart's text, written as a PDF by this class), which the app downloads with its session.
 */
package com.alvovo.stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ServedFiles {

	/** The hotel pictures: outside, lobby and room, each a solid colour of its own. */
	static final int[] HOTEL_COLOURS = {0x4682B4, 0xE0A030, 0x2E8B57};

	public static void register(BackendServer server) {
		server.on("/images/hotel", false, ServedFiles::hotelImage);
		server.on("/cart/pdf", true, ServedFiles::cartPdf);
	}

	/** The URLs of the hotel pictures on this server, as HotelDetails' Images. */
	static ArrayNode hotelImageUrls(Call call) {
		ArrayNode urls = Call.NODES.arrayNode();
		for (int i = 1; i <= HOTEL_COLOURS.length; i++) {
			urls.add(call.url("/images/hotel/" + i + ".png"));
		}
		return urls;
	}

	/** /images/hotel/{n}.png: picture n, 320 x 200. */
	static Object hotelImage(Call call) throws Exception {
		String name = call.subPath;
		if (!name.matches("[1-9]\\.png") || Integer.parseInt(name.substring(0, 1)) > HOTEL_COLOURS.length) {
			return new Reply(404, "text/plain; charset=utf-8", "Not found: " + call.path);
		}
		return new Reply(200, "image/png", png(320, 200, HOTEL_COLOURS[Integer.parseInt(name.substring(0, 1)) - 1]));
	}

	/** /cart/pdf/{BookingId}: the cart as a one-page PDF, for a user who may see the cart. */
	static Object cartPdf(Call call) throws Exception {
		ObjectNode cart = BookingData.of(call.store).carts.get(call.subPath);
		if (cart == null || !CartEndpoints.visible(call, cart)) {
			return new Reply(404, "text/plain; charset=utf-8", "No such cart.");
		}
		String bookingId = cart.path("BookingId").asText();
		List<String> lines = new ArrayList<String>();
		lines.add("Cart " + bookingId);
		lines.add("Booked for: " + cart.path("DirectUser").path("Name").asText());
		lines.add("Itinerary: " + cart.path("Description").asText());
		JsonNode passengers = BookingData.of(call.store).passengers.get(bookingId);
		if (passengers != null) {
			for (JsonNode pax : passengers) {
				lines.add("Passenger: " + (pax.path("Title").asText("") + " " + pax.path("FirstName").asText("") + " "
						+ pax.path("LastName").asText("")).trim());
			}
		}
		if (cart.hasNonNull("ReasonForBooking")) {
			lines.add("Reason for travel: " + cart.path("ReasonForBooking").asText());
		}
		JsonNode price = cart.path("PriceDetails");
		lines.add("Base fare: INR " + price.path("BasePrice").asInt() + ", taxes: INR " + price.path("TotalTax").asInt()
				+ ", total: INR " + price.path("TotalPrice").asInt());
		lines.add("Booking: " + TripEndpoints.status(cart, CartEndpoints.BOOKING) + ", payment: " + TripEndpoints.status(cart, CartEndpoints.PAYMENT)
				+ ", approval: " + TripEndpoints.status(cart, CartEndpoints.APPROVAL));
		Reply reply = new Reply(200, "application/pdf", pdf(lines));
		reply.headers.put("Content-Disposition", "attachment; filename=\"Cart-" + bookingId + ".pdf\"");
		return reply;
	}

	/** A PNG of one solid RGB colour. */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			// each row: filter type 0, then its RGB bytes
			pixels.write(0);
			for (int x = 0; x < width; x++) {
				pixels.write(rgb >> 16 & 0xFF);
				pixels.write(rgb >> 8 & 0xFF);
				pixels.write(rgb & 0xFF);
			}
		}
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
		deflater.write(pixels.toByteArray());
		deflater.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		// 8 bits per channel, colour type 2 (RGB), default compression and filters, no interlace
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(png, "IDAT", compressed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}

	/** A one-page A4 PDF with the lines in Helvetica; characters outside printable ASCII become '?'. */
	static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL\n");
		for (String line : lines) {
			text.append('(').append(line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
					.append(") Tj T*\n");
		}
		text.append("ET");
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
