// Stands in for the seed services the app calls over SOAP (login, masters, stock, allocation, godown
// issue, farmer and stock checks, complaint answers): a small SOAP 1.1 server on 127.0.0.1 that answers
// each operation from its data file and keeps in memory what it is sent.
// Run from the repository root: java stubs/server/SeedServer.java [port] [data file]
// (port 8089, data file stubs/server/seed-data.txt). The app reaches it through -Dseed.server.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SeedServer {

	static final Map<String, List<String[]>> data = new HashMap<String, List<String[]>>();
	static final List<Alloc> allocations = new ArrayList<Alloc>();

	/** A seed allocation made for a farmer, with its OTP; lifted once the godown issues the bags. */
	static class Alloc {
		String otpId, otp, uid, variety, mcode, created, lifted, mobile;
		int bags, issued;
		Map<String, String> sent = new HashMap<String, String>();
	}

	/** Request properties; a property that was not sent reads as "". */
	static class Params extends HashMap<String, String> {
		@Override
		public String get(Object key) {
			return getOrDefault(key, "");
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		String file = args.length > 1 ? args[1] : "stubs/server/seed-data.txt";
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\\|", -1);
			String[] row = Arrays.copyOfRange(fields, 1, fields.length);
			if (fields[0].equals("allocation")) {
				Alloc a = new Alloc();
				a.otpId = row[0];
				a.otp = row[1];
				a.uid = row[2];
				a.variety = row[3];
				a.bags = Integer.parseInt(row[4]);
				a.mcode = row[5];
				a.created = row[6];
				a.lifted = row[7];
				a.issued = row[8].isEmpty() ? 0 : Integer.parseInt(row[8]);
				a.mobile = row[9];
				allocations.add(a);
				continue;
			}
			if (fields[0].equals("user")) {
				row[1] = hex("SHA-256", hex("MD5", hex("MD5", row[1])));
			}
			table(fields[0]).add(row);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			int status = 200;
			String answer;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
				factory.setNamespaceAware(true);
				Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
						.getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
				Element operation = firstElement(body);
				Params params = new Params();
				for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						params.put(n.getLocalName(), n.getTextContent());
					}
				}
				String path = exchange.getRequestURI().getPath();
				String service = path.substring(path.lastIndexOf('/') + 1);
				answer = envelope(operation, answer(service, operation.getLocalName(), params));
			} catch (Exception e) {
				status = 500;
				answer = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
						+ "<soapenv:Fault><faultcode>soapenv:Server</faultcode>" + xml("faultstring", String.valueOf(e))
						+ "</soapenv:Fault></soapenv:Body></soapenv:Envelope>";
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.out.println("SeedServer listening on http://127.0.0.1:" + port);
	}

	/** The answer to one operation: a text, or rows (maps of field to text or to nested rows). */
	static synchronized Object answer(String service, String operation, Params p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		String farmertype = p.get("farmertype");
		switch (service + "." + operation) {
		case "UserAlert.GetAlert":
			return table("alert").get(0)[0];
		case "GetSeason.getSeason":
			return table("season").get(0)[0];
		case "CheckLogin191.checklogin":
			return checkLogin(p);
		case "GetUserType.getUsertype":
			for (String[] t : table("usertype")) {
				if (t[0].equals(p.get("roleid"))) {
					rows.add(row("USERTYPE", t[1], "name", t[2]));
				}
			}
			return rows;
		case "GetDistrict.getdist":
			for (String[] d : table("district")) {
				if (p.get("id").equals("0") || d[0].equals(p.get("id"))) {
					rows.add(row("dcode", d[0], "dname", d[1]));
				}
			}
			return rows;
		case "GetMandal.getmandal":
			for (String[] m : table("mandal")) {
				if (m[0].equals(p.get("district"))) {
					rows.add(row("MCODE", m[1], "MNAME", m[2]));
				}
			}
			return rows;
		case "RegNew.registration":
			return register(p);
		case "GetProduct_new.getproduct":
		case "GetProduct_new.getproductFarmertype":
			for (String[] pr : table("product")) {
				if (operation.equals("getproduct") || allows(pr[0], farmertype)) {
					rows.add(row("productcode", pr[0], "name", pr[1]));
				}
			}
			return rows;
		case "GetSubProduct_new.getsubproduct":
		case "GetSubProduct_new.getsubproductFarmertype":
			for (String[] s : table("seed")) {
				if (s[0].equals(p.get("productcode"))
						&& (operation.equals("getsubproduct") || allows(s[0], farmertype))) {
					rows.add(row("subproductcode", s[1], "name", s[2]));
				}
			}
			return rows;
		case "GetVariety_new.getvariety":
		case "GetVariety_new.getvarietyFarmertype":
			for (String[] v : table("variety")) {
				if (v[0].equals(p.get("subproductcode")) && productOf(v).equals(p.get("productcode"))
						&& (operation.equals("getvariety") || allows(productOf(v), farmertype))) {
					rows.add(row("varietycode", v[1], "name", v[2], "units", v[3]));
				}
			}
			return rows;
		case "GetAgencyList.getAgencyList":
			for (String[] a : table("agency")) {
				rows.add(row("code", a[0], "name", a[1]));
			}
			return rows;
		case "GetTransactionType.gettransactiontype":
			for (String[] t : table("transtype")) {
				rows.add(row("type", t[0], "transactionname", t[1]));
			}
			return rows;
		case "Product_Information.product_Information":
			return stockEntry(p);
		case "StockDetails.stockDetails":
			return String.valueOf(stockIn(p.get("mCode"), p.get("seedVariety")));
		case "StockAgencyList.getAgencyList":
			for (String[] s : stockRows(p.get("mcode"), p.get("seedVerity"))) {
				if (inStock(s) > 0) {
					rows.add(row("code", s[1], "name", find("agency", 0, s[1])[1], "qty_stock", String.valueOf(inStock(s))));
				}
			}
			return rows;
		case "CheckFarmerDetails1.seedDistributionFarmertypeNew":
			return farmerDetails(p);
		case "RationCard.GetFamilyDetails":
			return family(p.get("uid"));
		case "InsertBenDistNew1.landDetailsinsertNew":
			return allocate(p);
		case "ResendOtp.resendOtp":
			return resendOtp(p);
		case "GodownCheck.godownDetCheck":
			return godownCheck(p);
		case "IssuedBagsAmountCalculation.getPriceForIssuedBag":
			return price(p);
		case "UpdateStatusNew.updateStat":
			return issue(p);
		case "SearchResultBy.GetAadhar":
		case "SearchResultBy.GetOtpId":
			return search(operation.equals("GetAadhar"), operation.equals("GetAadhar") ? p.get("aadhar") : p.get("otpid"));
		case "GetStock.getSubProductCodeList":
		case "GetStock.getVarietyCodeList":
			boolean varieties = operation.equals("getVarietyCodeList");
			Map<String, String> names = new LinkedHashMap<String, String>();
			for (String[] v : table("variety")) {
				String[] seed = find("seed", 1, v[0]);
				if (!stockRows(p.get("mcode"), v[1]).isEmpty() && (!varieties || v[0].equals(p.get("subProductcode")))) {
					names.put(varieties ? v[1] : seed[1], varieties ? v[2] : seed[2]);
				}
			}
			for (Map.Entry<String, String> e : names.entrySet()) {
				rows.add(row(varieties ? "varietycode" : "subproductcode", e.getKey(), "name", e.getValue()));
			}
			return rows;
		case "GetStock.getStock":
			for (String[] s : stockRows(p.get("mcode"), p.get("varietycode"))) {
				rows.add(row("agencyName", find("agency", 0, s[1])[1], "total_Qty", s[3], "qty_Stock",
						String.valueOf(inStock(s)), "distributed", s[4]));
			}
			return rows;
		case "GetAnswers.get_answer_list":
			for (String[] a : table("answer")) {
				if (a[0].equals(p.get("id"))) {
					rows.add(row("answer", a[1]));
				}
			}
			if (rows.isEmpty()) {
				rows.add(row("answer", ""));
			}
			return rows;
		default:
			throw new IllegalArgumentException("No operation " + operation + " at service " + service);
		}
	}

	static List<Map<String, Object>> checkLogin(Params p) {
		String[] user = find("user", 0, p.get("User"));
		String status = "0", msg;
		if (user == null) {
			msg = "Invalid user id";
		} else if (!user[1].equals(p.get("pswd"))) {
			msg = "Invalid password";
			user = null;
		} else {
			status = "1";
			msg = "Login successful. Welcome " + user[2];
		}
		return List.of(row("status", status, "errorMsg", msg, "district", at(user, 3), "blockorTehsil", at(user, 4),
				"village", at(user, 5), "godownid", at(user, 6), "uid", at(user, 7), "farmertype", at(user, 8),
				"loginuid", at(user, 0), "maoname", at(user, 2), "roleId", at(user, 9), "rolesList", at(user, 10)));
	}

	static List<Map<String, Object>> register(Params p) {
		String[] type = find("usertype", 1, p.get("Type_User"));
		String status = "0", msg;
		if (find("user", 0, p.get("Userid")) != null) {
			msg = "User id " + p.get("Userid") + " already exists";
		} else if (type == null) {
			msg = "Please select a valid user type";
		} else {
			boolean godown = Arrays.asList(type[3].split(",")).contains("2");
			table("user").add(new String[] { p.get("Userid"), p.get("Password"), p.get("Name"), p.get("District"),
					p.get("BlockorTehsil"), p.get("Village"), godown ? "G" + p.get("BlockorTehsil") : "",
					p.get("Aadhaar_ID"), type[4], type[1], type[3] });
			status = "1";
			msg = "User " + p.get("Userid") + " registered as " + type[2];
		}
		return List.of(row("status", status, "msg", msg));
	}

	/** The stock entry adds the bags received to the agency's stock of the variety in the mandal. */
	static String stockEntry(Params p) {
		String[] variety = find("variety", 1, p.get("Crop_sub_variety"));
		int bags;
		try {
			bags = Integer.parseInt(p.get("Quantity"));
		} catch (NumberFormatException e) {
			return "false";
		}
		if (variety == null || !variety[0].equals(p.get("SeedVariety")) || !productOf(variety).equals(p.get("SeedName"))
				|| find("agency", 0, p.get("SupplyAgency")) == null || find("transtype", 0, p.get("TypeOfTransaction")) == null
				|| bags <= 0) {
			return "false";
		}
		String[] stock = stockRow(p.get("mandal"), p.get("SupplyAgency"), variety[1]);
		if (stock == null) {
			stock = new String[] { p.get("mandal"), p.get("SupplyAgency"), variety[1], "0", "0" };
			table("stock").add(stock);
		}
		stock[3] = String.valueOf(Integer.parseInt(stock[3]) + bags);
		return "true";
	}

	static List<Map<String, Object>> farmerDetails(Params p) {
		String uid = p.get("farmerUID");
		String[] variety = find("variety", 1, p.get("seedVariety"));
		List<String[]> lands = lands(uid);
		Alloc earlier = variety == null ? null : allocation(uid, variety[1]);
		Map<String, Object> r = row("status", "0", "msg", "", "dispalystatus", "0", "dispalymsg", "", "landDetails",
				new ArrayList<Object>(), "totextent", "", "allowedBags", "", "eligibleBags", "", "totAmount", "",
				"subsidyAmount", "", "paybleAmount", "", "issueBags", "", "seedDetails", "");
		if (lands.isEmpty()) {
			r.put("msg", "No land details found for this Aadhaar number");
		} else if (variety == null) {
			r.put("msg", "Invalid seed variety");
		} else if (!allows(productOf(variety), p.get("farmertype"))) {
			r.put("msg", "Seed variety " + variety[2] + " is not given to this farmer type");
		} else if (earlier != null) {
			r.put("msg", "Seed " + variety[2] + " is already allocated to this farmer (OTP Id " + earlier.otpId + ")");
		} else {
			String[] farmer = find("farmer", 0, uid);
			List<Object> landRows = new ArrayList<Object>();
			String[] firstDistrict = null;
			for (String[] land : lands) {
				String[] village = find("village", 1, land[4]);
				String[] mandal = find("mandal", 1, village[0]);
				String[] district = find("district", 0, mandal[0]);
				firstDistrict = firstDistrict == null ? district : firstDistrict;
				String name = land[7].isEmpty() ? farmer[1] : land[7];
				landRows.add(row("_Survey_No", land[1], "_Khata_No", land[2], "_Pattadar_Name", name,
						"_Pattadar_Father_Name", farmer[2], "_Occupant_Name", name, "_Occupant_Extent", land[3],
						"_dist_cod", district[0], "_dist_name", district[1], "_mand_code", mandal[1], "_mand_name", mandal[2],
						"_Village_Name", village[2], "_Village_Code", village[1], "ownertype", land[6], "_Status", land[5]));
			}
			if (!firstDistrict[0].equals(p.get("dcode"))) {
				r.put("dispalystatus", "1");
				r.put("dispalymsg", "The farmer's land is in " + firstDistrict[1] + " district, outside the login district");
			}
			int issued = 0;
			for (Alloc a : allocations) {
				issued += a.uid.equals(uid) ? a.issued : 0;
			}
			int eligible = eligibleBags(uid, variety);
			r.put("status", "1");
			r.put("msg", "Farmer details found");
			r.put("landDetails", landRows);
			r.put("totextent", number(totalExtent(uid)));
			r.put("allowedBags", variety[7]);
			r.put("eligibleBags", String.valueOf(eligible));
			r.putAll(amounts(variety, eligible));
			r.put("issueBags", String.valueOf(issued));
			r.put("seedDetails", variety[2] + ": " + variety[4] + " " + variety[3] + " a bag, Rs " + variety[5]
					+ " a bag with a subsidy of Rs " + variety[6] + " a bag");
		}
		return List.of(r);
	}

	static String family(String uid) {
		String[] farmer = find("farmer", 0, uid);
		StringBuilder members = new StringBuilder();
		for (String[] f : table("family")) {
			if (farmer != null && !farmer[4].isEmpty() && f[0].equals(farmer[4])) {
				members.append(members.length() == 0 ? "" : ",").append("{\" slNo\":\"").append(json(f[1]))
						.append("\",\" memberName\":\"").append(json(f[2])).append("\",\" uid\":\"").append(json(f[3]))
						.append("\"}");
			}
		}
		if (members.length() == 0) {
			return "{\"msg\":\"Ration card details not found for this Aadhaar number\"}";
		}
		return "{\"msg\":\"Success\",\"rationcardNumber\":\"" + json(farmer[4]) + "\",\"memberdetails\":[" + members + "]}";
	}

	/** Saves the allocation and makes its OTP id and OTP: status 1 saved, 0 refused, 2 allocated before. */
	static List<Map<String, Object>> allocate(Params p) {
		String uid = p.get("UID");
		String[] variety = find("variety", 1, p.get("SeedVariety"));
		Alloc earlier = variety == null ? null : allocation(uid, variety[1]);
		String status = "0", msg, otpId = "";
		int bags;
		try {
			bags = Integer.parseInt(p.get("QtyOfficer").isEmpty() ? p.get("QuantityofBags") : p.get("QtyOfficer"));
		} catch (NumberFormatException e) {
			bags = 0;
		}
		if (lands(uid).isEmpty()) {
			msg = "No land details found for this Aadhaar number";
		} else if (variety == null) {
			msg = "Invalid seed variety";
		} else if (earlier != null) {
			status = "2";
			msg = "Seed " + variety[2] + " is already allocated to this farmer (OTP Id " + earlier.otpId + ")";
		} else if (bags < 1 || bags > eligibleBags(uid, variety)) {
			msg = "Bags must be from 1 to " + eligibleBags(uid, variety);
		} else if (stockIn(p.get("mcode"), variety[1]) < bags) {
			msg = "Not enough stock of " + variety[2] + " at the godown";
		} else {
			Alloc a = new Alloc();
			int last = 500000;
			for (Alloc other : allocations) {
				last = Math.max(last, Integer.parseInt(other.otpId));
			}
			a.otpId = otpId = String.valueOf(last + 1);
			a.otp = String.valueOf(100000 + new SecureRandom().nextInt(900000));
			a.uid = uid;
			a.variety = variety[1];
			a.bags = bags;
			a.mcode = p.get("mcode");
			a.created = now();
			a.lifted = "";
			a.mobile = p.get("MobileNo");
			a.sent.putAll(p);
			allocations.add(a);
			status = "1";
			msg = bags + " bag(s) of " + variety[2] + " allocated; the OTP is sent to " + masked(a.mobile);
		}
		return List.of(row("status", status, "otpId", otpId, "farmerUid", uid, "msg", msg));
	}

	static List<Map<String, Object>> resendOtp(Params p) {
		Alloc a = allocation(p.get("aadharNo"), p.get("seedvariety"));
		String status = "0", msg, otp = "";
		if (a == null) {
			msg = "No allocation of this seed variety for this Aadhaar number";
		} else if (!a.lifted.isEmpty()) {
			msg = "Seed already issued on " + a.lifted;
		} else {
			status = "1";
			otp = a.otp;
			msg = "OTP sent again to " + masked(a.mobile);
		}
		return List.of(row("status", status, "farmerUid", p.get("aadharNo"), "msg", msg, "otp", otp, "otpId",
				a == null ? "" : a.otpId));
	}

	/** Status 1: the OTP fits an allocation not yet lifted; 2: wrong OTP or already lifted; 0: no such OTP id. */
	static List<Map<String, Object>> godownCheck(Params p) {
		Alloc a = byOtpId(p.get("otpId"));
		String[] variety = a == null ? null : find("variety", 1, a.variety);
		Map<String, Object> r = row("farmerName", "", "paybleAmt", "", "quntityBags", "", "createDate", "", "uId", "",
				"response", "No allocation with OTP Id " + p.get("otpId"), "seedVariety", at(variety, 2), "seedVarietyCode",
				at(variety, 1), "status", "0", "transactionId", "");
		if (a != null && !a.otp.equals(p.get("otp"))) {
			r.put("status", "2");
			r.put("response", "Invalid OTP");
		} else if (a != null && !a.lifted.isEmpty()) {
			r.put("status", "2");
			r.put("response", "Seed already issued on " + a.lifted);
		} else if (a != null) {
			r.put("status", "1");
			r.put("response", "OTP verified. Issue the seed to the farmer");
			r.put("farmerName", find("farmer", 0, a.uid)[1]);
			r.put("paybleAmt", amounts(variety, a.bags).get("paybleAmount"));
			r.put("quntityBags", String.valueOf(a.bags));
			r.put("createDate", a.created);
			r.put("uId", a.uid);
			r.put("transactionId", "TR" + a.otpId);
		}
		return List.of(r);
	}

	static List<Map<String, Object>> price(Params p) {
		Alloc a = byOtpId(p.get("transactionId").replaceFirst("^TR", ""));
		Map<String, Object> r = row("status", "2", "msg", "", "allowedBags", "", "issueBags", "", "paybleAmount", "",
				"subsidyAmount", "", "totAmount", "");
		int bags = bags(p.get("issuedBags"));
		if (a == null) {
			r.put("msg", "Invalid transaction id");
		} else if (!a.lifted.isEmpty()) {
			r.put("msg", "Seed already issued on " + a.lifted);
		} else if (bags < 1 || bags > a.bags) {
			r.put("msg", "Bags to issue must be from 1 to " + a.bags);
		} else {
			r.putAll(amounts(find("variety", 1, a.variety), bags));
			r.put("status", "1");
			r.put("msg", "Collect Rs " + r.get("paybleAmount") + " for " + bags + " bag(s)");
			r.put("allowedBags", String.valueOf(a.bags));
			r.put("issueBags", String.valueOf(bags));
		}
		return List.of(r);
	}

	/** The bag issue lowers the agency's stock in the issuer's mandal and marks the allocation lifted. */
	static List<Map<String, Object>> issue(Params p) {
		Alloc a = byOtpId(p.get("transactionId").replaceFirst("^TR", ""));
		String[] issuer = find("user", 0, p.get("issuedUsername"));
		int bags = bags(p.get("issuedBags"));
		String status = "2", msg;
		String[] stock = a == null ? null : stockRow(issuer == null ? a.mcode : issuer[4], p.get("agencyCode"), a.variety);
		if (a == null) {
			status = "0";
			msg = "Invalid transaction id";
		} else if (!a.lifted.isEmpty()) {
			msg = "Seed already issued on " + a.lifted;
		} else if (bags < 1 || bags > a.bags) {
			msg = "Bags to issue must be from 1 to " + a.bags;
		} else if (stock == null || inStock(stock) < bags) {
			msg = "Not enough stock at the selected agency";
		} else {
			stock[4] = String.valueOf(Integer.parseInt(stock[4]) + bags);
			a.lifted = now();
			a.issued = bags;
			a.sent.putAll(p);
			status = "1";
			msg = bags + " bag(s) issued to " + find("farmer", 0, a.uid)[1] + "; Rs " + p.get("collectedAmnt") + " collected";
		}
		return List.of(row("status", status, "msg", msg));
	}

	static List<Map<String, Object>> search(boolean byAadhaar, String value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Alloc a : allocations) {
			if (byAadhaar ? a.uid.equals(value) : a.otpId.equals(value)) {
				rows.add(row("status", "1", "msg", "Allocation found", "farmername", find("farmer", 0, a.uid)[1],
						"lifted_date", a.lifted, "otp_id", a.otpId, "quantity", String.valueOf(a.lifted.isEmpty() ? a.bags : a.issued),
						"seedvariety", find("variety", 1, a.variety)[2], "dt_of_allocation", a.created, "status_",
						a.lifted.isEmpty() ? "Not lifted" : "Lifted"));
			}
		}
		if (rows.isEmpty()) {
			rows.add(row("status", "0", "msg", "No seed allocation found for " + (byAadhaar ? "this Aadhaar number" : "this OTP Id"),
					"farmername", "", "lifted_date", "", "otp_id", "", "quantity", "", "seedvariety", "",
					"dt_of_allocation", "", "status_", ""));
		}
		return rows;
	}

	static List<String[]> table(String name) {
		return data.computeIfAbsent(name, k -> new ArrayList<String[]>());
	}

	static String[] find(String table, int column, String value) {
		for (String[] r : table(table)) {
			if (r[column].equals(value)) {
				return r;
			}
		}
		return null;
	}

	static String at(String[] r, int i) {
		return r == null ? "" : r[i];
	}

	static Map<String, Object> row(Object... namesAndValues) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			r.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return r;
	}

	static String productOf(String[] variety) {
		return find("seed", 1, variety[0])[0];
	}

	static boolean allows(String productcode, String farmertype) {
		String[] product = find("product", 0, productcode);
		return product != null && Arrays.asList(product[2].split(",")).contains(farmertype);
	}

	static List<String[]> lands(String uid) {
		List<String[]> lands = new ArrayList<String[]>();
		for (String[] land : table("land")) {
			if (land[0].equals(uid)) {
				lands.add(land);
			}
		}
		return lands;
	}

	static BigDecimal totalExtent(String uid) {
		BigDecimal total = BigDecimal.ZERO;
		for (String[] land : lands(uid)) {
			total = total.add(new BigDecimal(land[3]));
		}
		return total;
	}

	/** One bag an acre, rounded up, at least one and at most the variety's limit a farmer. */
	static int eligibleBags(String uid, String[] variety) {
		int bags = totalExtent(uid).setScale(0, RoundingMode.CEILING).intValue();
		return Math.min(Integer.parseInt(variety[7]), Math.max(1, bags));
	}

	static Map<String, Object> amounts(String[] variety, int bags) {
		BigDecimal total = new BigDecimal(variety[5]).multiply(BigDecimal.valueOf(bags));
		BigDecimal subsidy = new BigDecimal(variety[6]).multiply(BigDecimal.valueOf(bags));
		return row("totAmount", number(total), "subsidyAmount", number(subsidy), "paybleAmount", number(total.subtract(subsidy)));
	}

	static String number(BigDecimal value) {
		return value.stripTrailingZeros().toPlainString();
	}

	static int bags(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<String[]> stockRows(String mcode, String variety) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] s : table("stock")) {
			if (s[0].equals(mcode) && s[2].equals(variety)) {
				rows.add(s);
			}
		}
		return rows;
	}

	static String[] stockRow(String mcode, String agency, String variety) {
		for (String[] s : stockRows(mcode, variety)) {
			if (s[1].equals(agency)) {
				return s;
			}
		}
		return null;
	}

	/** Bags in stock of the variety in the mandal, all agencies together. */
	static int stockIn(String mcode, String variety) {
		int bags = 0;
		for (String[] s : stockRows(mcode, variety)) {
			bags += inStock(s);
		}
		return bags;
	}

	/** Bags of a stock row still in stock: received less distributed. */
	static int inStock(String[] stock) {
		return Integer.parseInt(stock[3]) - Integer.parseInt(stock[4]);
	}

	static Alloc allocation(String uid, String variety) {
		for (Alloc a : allocations) {
			if (a.uid.equals(uid) && a.variety.equals(variety)) {
				return a;
			}
		}
		return null;
	}

	static Alloc byOtpId(String otpId) {
		for (Alloc a : allocations) {
			if (a.otpId.equals(otpId)) {
				return a;
			}
		}
		return null;
	}

	static String masked(String mobile) {
		return "mobile number XXXXXX" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String hex(String algorithm, String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The response element holds one return element per row, or one holding the text. */
	@SuppressWarnings("unchecked")
	static String envelope(Element operation, Object answer) {
		StringBuilder body = new StringBuilder();
		for (Object r : answer instanceof List ? (List<Object>) answer : List.of(answer)) {
			body.append(xml("ns:return", r));
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body><ns:" + operation.getLocalName() + "Response xmlns:ns=\"" + operation.getNamespaceURI() + "\">"
				+ body + "</ns:" + operation.getLocalName() + "Response></soapenv:Body></soapenv:Envelope>";
	}

	@SuppressWarnings("unchecked")
	static String xml(String tag, Object value) {
		StringBuilder inner = new StringBuilder();
		if (value instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
				inner.append(xml(e.getKey(), e.getValue()));
			}
		} else if (value instanceof List) {
			for (Object item : (List<Object>) value) {
				inner.append(xml("item", item));
			}
		} else {
			inner.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		return inner.length() == 0 ? "<" + tag + "/>" : "<" + tag + ">" + inner + "</" + tag + ">";
	}
}
