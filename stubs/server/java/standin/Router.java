// Stand-in for the backend server (not the real one): answers the app's REST routes from the Store.
package standin;

import static standin.Store.arr;
import static standin.Store.dbl;
import static standin.Store.like;
import static standin.Store.num;
import static standin.Store.obj;
import static standin.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Routes "m/&lt;key&gt;/&lt;arg&gt;..." (and the map server's "api/geo-positions/units/code/&lt;unitId&gt;") to the
 * state changes the keys name. Errors are HTTP 400 with {"errorCode": n}, as VolleyErrorUtil reads them.
 */
class Router {
    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final List<String> LIST_STATES = Arrays.asList("OPERATIVE_DISPATCHED", "OPERATIVE_AGREED",
            "OPERATIVE_STARTED", "OPERATIVE_FINISHED", "OPERATIVE_COMPLETED");
    private static final List<String> HISTORY_STATES = Arrays.asList("OPERATIVE_FINISHED", "OPERATIVE_COMPLETED",
            "INVOICE", "PAYOFF_PENDING", "PAYOFF_STARTED", "HISTORY", "HISTORY_CANCELLED", "OPERATIVE_ON_HOLD",
            "INVOICE_ON_HOLD", "INVOICE_PENDING", "INVOICE_STARTED");

    private final Store s;

    Router(Store s) {
        this.s = s;
    }

    Reply route(String method, String path, String headerSession, JsonObject b) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String key;
        String[] a;
        if (p.startsWith("api/geo-positions/units/code/")) {
            key = "geo";
            a = new String[]{p.substring("api/geo-positions/units/code/".length())};
        } else if (p.startsWith("m/")) {
            String rest = p.substring(2);
            int i = rest.indexOf('/');
            key = i < 0 ? rest : rest.substring(0, i);
            a = i < 0 ? new String[0] : rest.substring(i + 1).split("/", -1);
        } else {
            return new Reply(404, error(0));
        }
        if (key.equals("login")) return login(b);

        // the header first: a re-sent request still carries the old session id in its body
        String sid = headerSession != null && !headerSession.isEmpty() ? headerSession : str(b, "sessionId");
        JsonObject user = sid == null ? null : s.sessions.get(sid);
        if (user == null) return err(1000);
        String unitId = str(user, "unitId");

        switch (key) {
            case "logout":
                s.sessions.remove(sid);
                return ok();
            case "get_mobile_app_configuration":
                return json(with("mobileAppConfiguration", s.root.get("configuration")));
            case "get_deviation_structure":
                return json(s.root.get("deviationStructure"));
            case "get_vehicle_co_templates":
                return json(with("orderTemplates", filter(s.list("templates"), t -> !t.has("unitIds") || has(arr(t, "unitIds"), arg(a, 0)))));
            case "get_vehicle_articles_case_unit":
                return articles(str(user, "vehicleId"));
            case "get_vehicle_articles_case_carrier_system":
                return articles(arg(a, 0));
            case "get_transport_order_list": {
                JsonArray l = filter(s.list("transportOrders"), t -> unitId.equals(str(t, "unitId")) && LIST_STATES.contains(str(t, "state")));
                return l.isEmpty() ? err(1072) : json(with("transportOrders", served(l)));
            }
            case "get_transport_order": {
                JsonObject to = s.transportOrder(argNum(a, 0));
                return to == null ? err(1072) : json(with("transportOrder", served(to)));
            }
            case "get_transport_order_history_list": {
                String from = arg(a, 1), to = arg(a, 2);
                JsonArray l = filter(s.list("transportOrders"), t -> {
                    String d = day(t);
                    return arg(a, 0).equals(str(t, "unitId")) && HISTORY_STATES.contains(str(t, "state"))
                            && d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
                });
                return l.isEmpty() ? err(1072) : json(with("transportOrders", served(l)));
            }
            case "get_transport_order_deviations":
                return json(with("transportOrderDeviations", filter(s.list("transportOrderDeviations"),
                        d -> num(obj(d, "transportOrderIdentifier"), "transportOrderOid") == argNum(a, 0))));
            case "put_accept_transport_order":
                return transition(b, "OPERATIVE_DISPATCHED", "OPERATIVE_AGREED", "acceptedTime", "ASSIGNMENT_ACCEPTED");
            case "put_start_transport_order":
                return transition(b, "OPERATIVE_AGREED", "OPERATIVE_STARTED", "startedTime", "ASSIGNMENT_STARTED");
            case "put_reject_transport_order": {
                Reply r = transition(b, "OPERATIVE_DISPATCHED|OPERATIVE_AGREED", "OPERATIVE_PENDING", null, "ASSIGNMENT_REJECTED");
                if (r.status == 200) unassign(s.transportOrder(num(b, "transportOrderOid")));
                return r;
            }
            case "put_execute_stop":
                return executeStop(b);
            case "put_deliver_transport_order":
                return deliver(b);
            case "put_return_transport_order":
                return returnOrder(b, user);
            case "put_transport_order_deviation": {
                JsonObject to = s.transportOrder(num(b, "transportOrderOid"));
                if (to == null) return err(1072);
                addDeviation(to, user, num(b, "deviationTypeOid"), num(b, "deviationCauseOid"), num(b, "deviationActionOid"),
                        str(b, "extraInfo"), str(b, "timestamp"), str(b, "stopId"), b.get("confirmation"))
                        .add("images", obj(b, "imagesBean").get("suppliedBinaryImages"));
                return ok();
            }
            case "put_update_note": {
                JsonObject to = s.transportOrder(num(b, "transportOrderOid"));
                if (to == null) return err(1072);
                String note = str(b, "note"), old = str(to, "note");
                to.addProperty("note", "APPEND".equals(str(b, "action")) && old != null ? old + "\n" + note : note);
                return modified(to);
            }
            case "put_update_customer_order_goods_item":
                return goods(b);
            case "get_value_added_services":
                return json(with("valueAddedServices", filter(s.list("valueAddedServices"),
                        v -> !v.has("serviceOids") || has(arr(v, "serviceOids"), arg(a, 0)))));
            case "put_update_value_added_services":
                return vas(b);
            case "put_update_transport_charge":
                return charges(b);
            case "put_update_activities":
                return activities(b);
            case "put_update_load_material_exchange":
                return loadMaterial(method, b);
            case "add_multi_stop_co_address":
            case "update_multi_stop_co_address":
                return address(b, key.startsWith("add"));
            case "search_address":
                return json(with("addresses", filter(s.list("addresses"), x -> like(str(x, "streetName"), str(b, "likeStreetName"))
                        && like(str(x, "streetNumber"), str(b, "streetNumber")) && like(str(x, "postNumber"), str(b, "filterPostNumber"))
                        && like(str(x, "city"), str(b, "filterCity")) && like(str(x, "country"), str(b, "filterCountry")))));
            case "search_exchange_point": {
                JsonObject type = str(b, "exchangePointType") == null ? null : findIn(configList("EXCHANGE_POINT_TYPES"), "id", str(b, "exchangePointType"));
                return json(with("exchangePoints", filter(s.list("exchangePoints"), x -> like(str(x, "name"), str(b, "likeExchangePointName"))
                        && (type == null || num(x, "typeOid") == num(type, "oid")))));
            }
            case "lookup_tip_exchange_point": {
                String name = String.join("/", Arrays.copyOf(a, Math.max(a.length - 1, 0))).trim();
                return json(with("exchangePoints", filter(s.list("exchangePoints"),
                        x -> like(str(x, "name"), name) && (arg(a, a.length - 1).equals("null") || num(x, "typeOid") == argNum(a, a.length - 1)))));
            }
            case "get_asset_individuals":
                return json(with("assetIndividuals", filter(s.list("assetIndividuals"), x -> like(str(x, "assetIndividualIdentity"), rest(a, 0)))));
            case "put_asset_individual":
                return assetIndividual(b);
            case "put_asset_type_on_asset_rental_agreement": {
                JsonObject to = first(s.list("transportOrders"), t -> String.valueOf(str(obj(b, "assetRentalAgreementIdentifier"), "id"))
                        .equals(str(obj(t, "order"), "wasteContainerBookingId")));
                JsonObject type = findIn(configList("ASSET_TYPES"), "oid", num(obj(b, "assetTypeIdentifier"), "oid"));
                if (to == null || type == null) return err(1050);
                obj(to, "order").addProperty("wasteContainerType", str(type, "id"));
                return modified(to);
            }
            case "post_delivery_confirmation_mail_notification": {
                JsonObject to = s.transportOrderByNumber(num(b, "transportOrderNumber"));
                if (to == null) return err(1072);
                JsonObject d = obj(to, "delivery");
                d.add("emailAddresses", arr(b, "emailAddresses"));
                d.addProperty("portOid", num(b, "portOid"));
                return ok();
            }
            case "search_customers": {
                JsonArray l = new JsonArray();
                for (JsonElement e : filter(s.list("customers"), c -> like(str(c, "customerCode"), str(b, "likeCode")))) {
                    JsonObject c = e.getAsJsonObject(), r = new JsonObject();
                    r.add("customerOid", c.get("oid"));
                    r.add("customerName", c.get("name"));
                    r.add("mandatorySubCustomer", c.get("mandatorySubCustomer"));
                    l.add(r);
                }
                return json(with("customers", l));
            }
            case "get_sub_customers": {
                JsonObject c = s.find("customers", "oid", argNum(a, 0));
                if (c == null) return err(1050);
                JsonObject r = with("subCustomers", arr(c, "subCustomers"));
                r.add("newSubCustomerFormatMask", c.get("newSubCustomerFormatMask"));
                return json(r);
            }
            case "create_sub_customer": {
                JsonObject c = s.find("customers", "oid", num(obj(b, "customerIdentifier"), "oid"));
                String name = str(b, "newSubcustomerId");
                if (c == null || name == null) return err(1050);
                if (findIn(arr(c, "subCustomers"), "name", name) == null) {
                    JsonObject sc = new JsonObject();
                    sc.addProperty("oid", s.newId());
                    sc.addProperty("name", name);
                    sc.addProperty("displayName", name);
                    sc.addProperty("subCustomerDescription", "");
                    sc.add("forcedBookingContact", b.get("forcedBookingContact"));
                    sc.add("forcedCustomerReference", b.get("forcedCustomerReference"));
                    arr(c, "subCustomers").add(sc);
                }
                return ok();
            }
            case "update_co_sub_customer": {
                JsonObject to = s.transportOrderByOrderOid(num(obj(b, "orderIdentifier"), "orderOid"));
                if (to == null) return err(1072);
                JsonObject co = obj(to, "order"), ci = obj(b, "contactInformation");
                String name = str(b, "subCustomerName");
                if (name == null || name.isEmpty()) obj(co, "customerId").remove("subCustomer");
                else obj(co, "customerId").addProperty("subCustomer", name);
                if (str(b, "customerReference") != null) co.addProperty("customerReference", str(b, "customerReference"));
                if (ci.size() > 0) {
                    JsonObject contact = obj(co, "contact");
                    for (String f : new String[]{"email", "employeeName", "phone"}) if (ci.has(f)) contact.add(f, ci.get(f));
                }
                return modified(to);
            }
            case "delete_subcustomer": {
                JsonObject to = s.transportOrderByOrderOid(argNum(a, 0));
                if (to == null) return err(1072);
                obj(obj(to, "order"), "customerId").remove("subCustomer");
                return modified(to);
            }
            case "search_customers_v1": {
                JsonArray l = new JsonArray();
                for (JsonElement e : filter(s.list("customers"), c -> like(str(c, "name"), rest(a, 0)))) l.add(customerV1(e.getAsJsonObject(), null));
                return json(with("customers", l));
            }
            case "search_sub_customers_v1": {
                JsonObject c = s.find("customers", "oid", argNum(a, 0));
                JsonArray l = new JsonArray();
                if (c != null)
                    for (JsonElement e : filter(arr(c, "subCustomers"), sc -> like(str(sc, "name"), rest(a, 1)))) l.add(customerV1(c, e.getAsJsonObject()));
                return json(with("customers", l));
            }
            case "create_multi_stop_co_from_template":
                return fromTemplate(b, user);
            case "delete_customer_order": {
                JsonObject to = s.transportOrderByOrderOid(argNum(a, 0));
                if (to == null) return err(1072);
                long orderOid = num(obj(obj(to, "order"), "orderIdentifier"), "oid");
                s.list("transportOrders").asList().removeIf(t -> num(obj(obj(t.getAsJsonObject(), "order"), "orderIdentifier"), "oid") == orderOid);
                return ok();
            }
            case "add_document":
                return addDocuments(b, user);
            case "get_documents": {
                String level = arg(a, 1).trim().equals("DEBIT_ROW") ? "debitRows" : "transportOrders";
                JsonArray l = new JsonArray();
                for (JsonElement e : s.list("documents")) {
                    JsonObject d = e.getAsJsonObject();
                    if (first(arr(d, level), r -> num(r, level.equals("debitRows") ? "oid" : "transportOrderOid") == argNum(a, 0)) == null) continue;
                    JsonObject c = d.deepCopy();
                    c.remove("fileContent");
                    l.add(c);
                }
                l.asList().sort((x, y) -> String.valueOf(str(y.getAsJsonObject(), "currentDateTimeStamp"))
                        .compareTo(String.valueOf(str(x.getAsJsonObject(), "currentDateTimeStamp"))));
                return json(with("externalDocuments", l));
            }
            case "get_document": {
                JsonObject d = s.find("documents", "oid", argNum(a, 0));
                return d == null ? err(1050) : json(with("fileContent", d.get("fileContent")));
            }
            case "get_unit_state": {
                JsonObject unit = s.find("units", "unitId", arg(a, 0));
                return unit == null ? err(1003) : json(with("unitStatus", unit.get("unitStatus")));
            }
            case "put_unit_start_pause":
            case "put_unit_end_pause": {
                JsonObject unit = s.find("units", "unitId", unitId);
                if (unit == null) return err(1003);
                boolean start = key.contains("start");
                String state = str(unit, "unitStatus");
                if (state == null) return err(1041);
                if (start ? !("IN_WORK".equals(state) || "EMPTY".equals(state)) : !"PAUSED".equals(state)) return err(1045);
                unit.addProperty("unitStatus", start ? "PAUSED" : "IN_WORK");
                return ok();
            }
            case "get_order_sum": {
                JsonObject unit = s.find("units", "unitId", unitId);
                if (unit == null || str(unit, "unitStatus") == null) return err(1041);
                String today = LocalDate.now().toString();
                double sum = 0;
                for (JsonElement e : filter(s.list("transportOrders"), t -> unitId.equals(str(t, "unitId"))
                        && String.valueOf(str(t, "finishedTime")).startsWith(today)))
                    for (JsonElement c : arr(obj(e.getAsJsonObject(), "order"), "transportCharges"))
                        sum += dbl(c.getAsJsonObject(), "customerTotalPrice");
                return json(with("transportOrderSum", new com.google.gson.JsonPrimitive(String.format(java.util.Locale.US, "%.2f %s", sum, str(unit, "currency")))));
            }
            case "get_unit_place_in_queue": {
                JsonObject unit = s.find("units", "unitId", unitId);
                if (unit == null) return err(1003);
                return arr(unit, "queuePositions").isEmpty() ? err(1030) : json(with("queuePositions", arr(unit, "queuePositions")));
            }
            case "post_message": {
                JsonObject m = new JsonObject();
                m.addProperty("id", s.newId());
                m.addProperty("addedAtTime", System.currentTimeMillis());
                m.addProperty("timestamp", Store.now());
                m.add("sender", user.get("userName"));
                m.add("message", b.get("message"));
                m.addProperty("isNew", true);
                s.list("messages").add(m);
                return ok();
            }
            case "get_message": {
                JsonObject m = s.find("messages", "id", argNum(a, 0));
                return m == null ? err(1050) : json(m);
            }
            case "geo": {
                JsonObject g = b.deepCopy();
                g.addProperty("unitId", arg(a, 0));
                s.list("geoPositions").add(g);
                return ok();
            }
            default:
                return new Reply(404, error(0));
        }
    }

    // --- login and the chat account ---

    private Reply login(JsonObject b) {
        JsonObject u = s.find("users", "userName", str(b, "userName"));
        if (u == null || !str(u, "password").equals(str(b, "password"))) return err(1001);
        String sid = UUID.randomUUID().toString();
        s.sessions.put(sid, u);
        JsonObject r = u.deepCopy();
        r.remove("password");
        r.addProperty("sessionId", sid);
        registerXmpp(str(u, "userName"), sid);
        return json(r);
    }

    /** Makes (or re-passwords) the XMPP account user/sessionId when a prosody config is named. */
    private static void registerXmpp(String user, String password) {
        String config = System.getProperty("STANDIN_PROSODY_CONFIG", System.getenv("STANDIN_PROSODY_CONFIG"));
        if (config == null || config.isEmpty()) return;
        String host = System.getProperty("STANDIN_XMPP_HOST", System.getenv().getOrDefault("STANDIN_XMPP_HOST", "127.0.0.1"));
        try {
            Process p = new ProcessBuilder("prosodyctl", "--config", config, "register", user, host, password)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (!p.waitFor(20, TimeUnit.SECONDS) || p.exitValue() != 0) System.err.println("stand-in: prosodyctl register failed for " + user);
        } catch (Exception e) {
            System.err.println("stand-in: prosodyctl: " + e);
        }
    }

    // --- order state ---

    private Reply transition(JsonObject b, String from, String to, String timeKey, String event) {
        JsonObject o = s.transportOrder(num(b, "transportOrderOid"));
        if (o == null) return err(1072);
        if (!Arrays.asList(from.split("\\|")).contains(str(o, "state"))) return err(1061);
        o.addProperty("state", to);
        if (timeKey != null) o.addProperty(timeKey, Store.now());
        o.addProperty("lastEvent", event);
        return ok();
    }

    private static void unassign(JsonObject to) {
        to.remove("unitId");
        to.remove("unitName");
    }

    /** Records the stop's times; a pickup (or a stop) on an agreed order starts it. */
    private Reply executeStop(JsonObject b) {
        JsonObject to = s.transportOrder(num(b, "transportOrderOid"));
        if (to == null) return err(1072);
        String state = str(to, "state");
        if (!"OPERATIVE_AGREED".equals(state) && !"OPERATIVE_STARTED".equals(state)) return err(1061);
        JsonObject port = findIn(arr(to, "ports"), "oid", num(b, "stopOid"));
        if (port == null) return err(1050);
        String time = str(b, "timestamp") != null ? str(b, "timestamp") : Store.now();
        if (!port.has("actualArrivalTime") || port.get("actualArrivalTime").isJsonNull()) port.addProperty("actualArrivalTime", time);
        if (!"ARRIVAL".equals(str(b, "stopEvent"))) port.addProperty("actualDepartureTime", time);
        if (b.has("deliverConfirmation")) obj(to, "delivery").add("stop" + num(b, "stopOid"), b.get("deliverConfirmation"));
        if ("OPERATIVE_AGREED".equals(state)) {
            to.addProperty("state", "OPERATIVE_STARTED");
            to.addProperty("startedTime", Store.now());
        }
        to.addProperty("lastEvent", "PICKUP".equals(str(b, "action")) ? "ASSIGNMENT_COLLECTED" : "ASSIGNMENT_DELIVERY");
        return ok();
    }

    /** Finishes the order, stamping the chosen stop (or every open delivery stop), and keeps receiver and signature. */
    private Reply deliver(JsonObject b) {
        JsonObject to = s.transportOrder(num(b, "transportOrderOid"));
        if (to == null) return err(1072);
        if (!"OPERATIVE_AGREED".equals(str(to, "state")) && !"OPERATIVE_STARTED".equals(str(to, "state"))) return err(1061);
        String time = Store.now();
        for (JsonElement e : arr(to, "ports")) {
            JsonObject port = e.getAsJsonObject();
            boolean chosen = b.has("stopOid") ? num(port, "oid") == num(b, "stopOid")
                    : "DELIVER_WORK_TYPE".equals(str(port, "workType")) && str(port, "actualDepartureTime") == null;
            if (!chosen) continue;
            if (str(port, "actualArrivalTime") == null) port.addProperty("actualArrivalTime", time);
            port.addProperty("actualDepartureTime", time);
        }
        JsonObject d = obj(to, "delivery");
        for (String f : new String[]{"consigneesName", "receiverID", "graphicSign", "lat", "lng", "timestamp"}) if (b.has(f)) d.add(f, b.get(f));
        to.addProperty("state", "OPERATIVE_FINISHED");
        if (str(to, "startedTime") == null) to.addProperty("startedTime", time);
        to.addProperty("finishedTime", time);
        to.addProperty("completionTime", time);
        to.addProperty("lastEvent", "ASSIGNMENT_DELIVERED");
        if (b.has("graphicSign")) obj(to, "metaData").addProperty("hasPod", true);
        return ok();
    }

    /** Moves the order back to the target state (OPERATIVE_PENDING), off the unit, recording the deviation given. */
    private Reply returnOrder(JsonObject b, JsonObject user) {
        JsonObject to = s.transportOrder(num(b, "transportOrderOid"));
        if (to == null) return err(1072);
        if (!"OPERATIVE_AGREED".equals(str(to, "state")) && !"OPERATIVE_STARTED".equals(str(to, "state"))) return err(1061);
        JsonObject d = obj(b, "deviationData");
        // the request names these timeStamp/basisCode/codeCode/causeCode/causeText, DeviationData the others
        long type = d.has("deviationTypeOid") ? num(d, "deviationTypeOid") : num(d, "basisCode");
        long cause = d.has("deviationCauseOid") ? num(d, "deviationCauseOid") : num(d, "codeCode");
        long action = d.has("deviationActionOid") ? num(d, "deviationActionOid") : num(d, "causeCode");
        String text = d.has("extraInfo") ? str(d, "extraInfo") : d.has("causeText") ? str(d, "causeText") : str(b, "reqson");
        String time = d.has("timestamp") ? str(d, "timestamp") : str(d, "timeStamp");
        if (type > 0 || cause > 0) addDeviation(to, user, type, cause, action, text, time, null, null);
        to.addProperty("state", str(b, "targetState") != null ? str(b, "targetState") : "OPERATIVE_PENDING");
        to.addProperty("lastEvent", "ASSIGNMENT_RELEASED");
        unassign(to);
        return ok();
    }

    private JsonObject addDeviation(JsonObject to, JsonObject user, long type, long cause, long action, String text, String time,
                              String stop, JsonElement confirmation) {
        JsonObject ds = s.root.getAsJsonObject("deviationStructure");
        String typeName = str(findIn(arr(ds, "deviationTypes"), "oid", type), "name");
        String causeName = str(findIn(arr(ds, "deviationCauses"), "oid", cause), "cause");
        String actionName = str(findIn(arr(ds, "deviationActions"), "oid", action), "action");
        JsonObject d = new JsonObject();
        d.addProperty("deviationIdentification", s.newId());
        d.addProperty("unitId", num(user, "unitId"));
        d.add("vehicleId", user.get("vehicleId"));
        d.add("transportOrderIdentifier", to.get("transportOrderIdentifier"));
        d.addProperty("deviationType", typeName);
        d.addProperty("deviationCause", causeName);
        d.addProperty("deviationMeasure", actionName);
        d.addProperty("deviationDesciption", text);
        d.addProperty("deviationTime", time != null ? time : Store.now());
        d.addProperty("stopPlaceName", stop);
        if (confirmation != null && confirmation.isJsonObject()) d.add("confirmation", confirmation);
        s.list("transportOrderDeviations").add(d);
        JsonObject simple = new JsonObject();
        simple.addProperty("type", typeName);
        simple.addProperty("cause", causeName);
        simple.addProperty("measure", actionName);
        arr(to, "deviations").add(simple);
        obj(to, "metaData").addProperty("hasDeviations", true);
        to.addProperty("lastEvent", "ASSIGNMENT_DEVIATION");
        return d;
    }

    // --- edits saved into the stored order ---

    private Reply goods(JsonObject b) {
        JsonObject to = s.transportOrderByNumber(num(b, "transportOrderNumber"));
        if (to == null) return err(1072);
        JsonObject co = obj(to, "order");
        JsonArray rows = arr(co, "goodsRows");
        for (JsonElement e : arr(b, "createGoodsItems")) {
            JsonObject row = new JsonObject();
            row.addProperty("oid", s.newId());
            row.add("packages", new JsonArray());
            // the app sends no units: a new row gets those of the stored rows
            JsonObject dim = obj(row, "plannedDimension");
            dim.addProperty("weightUnit", "KG");
            dim.addProperty("volumeUnit", "M3");
            dim.addProperty("lengthUnit", "CM");
            applyGoods(row, e.getAsJsonObject());
            rows.add(row);
        }
        for (JsonElement e : arr(b, "updateGoodsItems")) {
            JsonObject row = findIn(rows, "oid", num(e.getAsJsonObject(), "rowOid"));
            if (row == null) return err(1050);
            applyGoods(row, e.getAsJsonObject());
        }
        for (JsonElement e : arr(b, "deleteGoodsItems")) rows.asList().removeIf(r -> num(r.getAsJsonObject(), "oid") == num(e.getAsJsonObject(), "rowOid"));
        // control totals follow the rows
        JsonObject totals = obj(co, "controlTotals");
        for (String f : new String[]{"numberOfPackages", "grossWeight", "volume", "palletPlaces", "loadingMetres"}) {
            double sum = 0;
            for (JsonElement r : rows) sum += dbl(obj(r.getAsJsonObject(), "plannedDimension"), f);
            totals.addProperty(f, sum);
        }
        return modified(to);
    }

    private void applyGoods(JsonObject row, JsonObject item) {
        JsonObject dim = obj(row, "plannedDimension");
        String[][] map = {{"numberOfPackages", "numberOfPackages"}, {"grossWeight", "grossWeight"}, {"grossVolume", "volume"},
                {"palletPlaces", "palletPlaces"}, {"loadingMetres", "loadingMetres"}, {"stackable", "stackable"}};
        for (String[] m : map) if (item.has(m[0])) dim.add(m[1], item.get(m[0]));
        if (item.has("size")) {
            JsonObject size = obj(item, "size");
            for (String f : new String[]{"length", "width", "height"}) dim.add(f, size.get(f));
            dim.add("lengthUnit", size.get("sizeUnit"));
        }
        if (item.has("packageType")) {
            JsonObject type = findIn(configList("PACKAGE_TYPES"), "id", str(item, "packageType"));
            JsonObject pt = new JsonObject();
            pt.addProperty("oid", type == null ? 0 : num(type, "oid"));
            pt.add("id", item.get("packageType"));
            row.add("packagingType", pt);
        }
    }

    private Reply vas(JsonObject b) {
        JsonObject to = s.transportOrderByOrderOid(num(obj(b, "orderIdentifier"), "orderOid"));
        if (to == null) return err(1072);
        JsonArray charges = arr(obj(to, "order"), "vasCharges");
        for (JsonElement e : arr(b, "createValueAddedServices")) {
            JsonObject v = findIn(s.list("valueAddedServices"), "name", str(e.getAsJsonObject(), "id"));
            if (v == null) return err(1050);
            JsonObject c = new JsonObject(), id = new JsonObject(), info = new JsonObject();
            id.add("oid", v.get("oid"));
            id.add("id", v.get("name"));
            id.add("externalId", v.get("name"));
            info.addProperty("oid", s.newId());
            c.add("identifier", id);
            c.add("vasInfoIdentifier", info);
            c.add("volumeLabel", v.get("publicName"));
            c.add("quantity", e.getAsJsonObject().get("vasQuantity"));
            charges.add(c);
            to.addProperty("lastEvent", "VALUEADDEDSERVICE_ADDED");
        }
        for (JsonElement e : arr(b, "updateValueAddedServices")) {
            JsonObject c = first(charges, x -> num(obj(x, "vasInfoIdentifier"), "oid") == num(e.getAsJsonObject(), "oid"));
            if (c == null) return err(1050);
            c.add("quantity", e.getAsJsonObject().get("vasQuantity"));
        }
        obj(to, "metaData").addProperty("hasVAS", !charges.isEmpty());
        return ok();
    }

    private Reply charges(JsonObject b) {
        JsonObject to = s.transportOrder(num(obj(b, "transportOrderIdentifier"), "transportOrderOid"));
        if (to == null) return err(1072);
        JsonArray rows = arr(obj(to, "order"), "transportCharges");
        for (JsonElement e : arr(b, "deleteChargeRow"))
            rows.asList().removeIf(r -> num(obj(r.getAsJsonObject(), "debitRowIdentifier"), "oid") == num(obj(e.getAsJsonObject(), "debitRowIdentifier"), "oid"));
        for (JsonElement e : arr(b, "updateChargeRow")) {
            JsonObject row = first(rows, r -> num(obj(r, "debitRowIdentifier"), "oid") == num(obj(e.getAsJsonObject(), "debitRowIdentifier"), "oid"));
            if (row == null) return err(1050);
            applyCharge(row, e.getAsJsonObject());
        }
        for (JsonElement e : arr(b, "createChargeRow")) {
            JsonObject row = new JsonObject();
            JsonObject id = new JsonObject();
            id.addProperty("oid", s.newId());
            row.add("debitRowIdentifier", id);
            applyCharge(row, e.getAsJsonObject());
            rows.add(row);
        }
        return modified(to);
    }

    /** Copies the article's settings from the catalogue when the article is named, then the row's values. */
    private void applyCharge(JsonObject row, JsonObject in) {
        if (in.has("articleIdentifier")) {
            JsonObject ai = obj(in, "articleIdentifier");
            JsonObject art = first(s.list("articles"), x -> String.valueOf(str(x, "articleCode")).equals(str(ai, "articleCode"))
                    && String.valueOf(str(x, "articleGroup")).equals(str(ai, "articleGroup")));
            JsonObject a = new JsonObject(), group = new JsonObject();
            group.add("id", ai.get("articleGroup"));
            a.add("alfaIdentifier", group);
            a.add("id", ai.get("articleCode"));
            row.add("article", a);
            row.addProperty("debitRowFunction", "ADDITIONAL");
            row.addProperty("articleType", "NONE");
            if (art != null) {
                a.add("description", art.get("description"));
                for (String f : art.keySet())
                    if (!Arrays.asList("articleGroup", "articleCode", "description", "exportGroup", "articleFunction").contains(f)) row.add(f, art.get(f));
                if (art.has("articleFunction")) row.add("debitRowFunction", art.get("articleFunction"));
            }
        }
        if (in.has("specification")) row.add("specification", in.get("specification"));
        if (in.has("quantitySpecification")) {
            row.add("quantity", obj(in, "quantitySpecification").get("quantity"));
            if (obj(in, "quantitySpecification").has("quantityUnit")) row.add("quantityUnit", obj(in, "quantitySpecification").get("quantityUnit"));
        }
        for (JsonElement e : arr(in, "debitFreightObjects")) {
            long id = num(e.getAsJsonObject(), "id");
            if (id == 6 || id == 7) row.add(id == 6 ? "xValue" : "yValue", e.getAsJsonObject().get("value"));
        }
        for (String f : new String[]{"reference", "freeText1", "freeText2", "freeText3", "freeText4"}) if (in.has(f)) row.add(f, in.get(f));
        double price = dbl(row, "unitPrice") * dbl(row, "quantity");
        row.addProperty("customerTotalPrice", price);
        row.addProperty("carrierTotalPrice", price);
    }

    private Reply activities(JsonObject b) {
        JsonObject to = s.transportOrder(num(obj(b, "transportOrderIdentifier"), "transportOrderOid"));
        if (to == null) return err(1072);
        JsonArray list = arr(to, "activities");
        for (JsonElement e : arr(b, "createOrderActivities")) {
            JsonObject act = new JsonObject();
            act.addProperty("oid", s.newId());
            applyActivity(act, e.getAsJsonObject());
            list.add(act);
        }
        for (JsonElement e : arr(b, "updateOrderActivities")) {
            JsonObject act = findIn(list, "oid", num(e.getAsJsonObject(), "id"));
            if (act == null) return err(1050);
            applyActivity(act, e.getAsJsonObject());
        }
        for (JsonElement e : arr(b, "deleteOrderActivities")) {
            JsonObject d = e.getAsJsonObject();
            list.asList().removeIf(x -> num(x.getAsJsonObject(), "oid") == num(d, "id")
                    || str(d, "externalId") != null && str(d, "externalId").equals(str(x.getAsJsonObject(), "externalId")));
        }
        obj(to, "metaData").addProperty("hasOrderActivities", !list.isEmpty());
        return modified(to);
    }

    /** Activity rows as the order model reads them (write keys loadingExchangePoint/numberOfExecutions become *Name/executions). */
    private static void applyActivity(JsonObject act, JsonObject in) {
        for (String f : new String[]{"externalId", "loadingDate", "unloadingDate", "activity"}) if (in.has(f)) act.add(f, in.get(f));
        if (in.has("loadingExchangePoint")) act.add("loadingExchangePointName", in.get("loadingExchangePoint"));
        if (in.has("unloadingExchangePoint")) act.add("unloadingExchangePointName", in.get("unloadingExchangePoint"));
        if (in.has("quantity")) act.addProperty("quantity", dbl(in, "quantity"));
        if (in.has("numberOfExecutions")) act.addProperty("executions", (int) dbl(in, "numberOfExecutions"));
        if (in.has("hours")) act.addProperty("hours", dbl(in, "hours"));
        if (in.has("quantityUnit")) act.add("quantityUnit", obj(in, "quantityUnit").get("quantityUnit"));
    }

    private Reply loadMaterial(String method, JsonObject b) {
        JsonObject to = s.transportOrderByOrderOid(num(obj(b, "orderIdentifier"), "orderOid"));
        if (to == null) return err(1072);
        JsonArray beans = arr(obj(to, "order"), "loadMaterialsExchangeBeans");
        if (method.equals("DELETE")) {
            beans.asList().clear();
            return modified(to);
        }
        JsonObject in = obj(b, "loadMaterialsExchange");
        JsonObject bean = method.equals("PUT") ? findIn(beans, "oid", num(in, "oid")) : null;
        if (method.equals("PUT") && bean == null) return err(1050);
        if (bean == null) {
            bean = new JsonObject();
            bean.addProperty("oid", s.newId());
            bean.addProperty("version", 0);
            bean.addProperty("suitableForUse", true);
            beans.add(bean);
        } else {
            bean.addProperty("version", num(bean, "version") + 1);
            bean.addProperty("modified", true);
        }
        JsonObject type = findIn(configList("LOAD_MATERIAL_TYPES"), "oid", num(obj(in, "loadMaterialsType"), "oid"));
        bean.add("loadMaterialsType", type != null ? type.deepCopy() : obj(in, "loadMaterialsType"));
        for (String f : new String[]{"quantity", "shipperAccountId", "consigneeAccountId"}) bean.add(f, in.get(f));
        return modified(to);
    }

    /** Adds a stop, or rewrites the port with that oid (added when unknown). */
    private Reply address(JsonObject b, boolean add) {
        JsonObject to = s.transportOrder(num(obj(b, "transportOrderIdentifier"), "transportOrderOid"));
        if (to == null) return err(1072);
        JsonObject port = findIn(arr(to, "ports"), "oid", num(obj(b, "portIdentifier"), "oid"));
        JsonObject stop = null;
        if (add || port == null) {
            port = new JsonObject();
            port.addProperty("oid", s.newId());
            String work = str(b, "workType");
            port.addProperty("partyType", "PICKUP_WORK_TYPE".equals(work) ? "SHIPPER" : "DELIVER_WORK_TYPE".equals(work) ? "CONSIGNEE_PARTY" : "NONE");
            port.addProperty("coordinateSystem", "LAT_LONG");
            port.addProperty("typeOfGeoCoding", "NOT_GEOCODED");
            arr(to, "ports").add(port);
            stop = new JsonObject();
            arr(obj(to, "order"), "stops").add(stop);
        } else {
            String party = str(port, "partyName");
            stop = first(arr(obj(to, "order"), "stops"), x -> party != null && party.equals(str(x, "partyName")));
        }
        String[][] map = {{"partyName", "partyName"}, {"streetName", "streetName"}, {"streetNumber", "streetNumber"}, {"postCode", "postCode"},
                {"city", "cityName"}, {"country", "country"}, {"x", "x"}, {"y", "y"}, {"typeOfGeocoding", "typeOfGeoCoding"},
                {"additionalAddressInfo", "additionalAddressInfo"}, {"contactInformation", "contactInformation"},
                {"plannedArrival", "plannedArrival"}, {"plannedDeparture", "plannedDeparture"}, {"workType", "workType"}};
        for (String[] m : map) if (b.has(m[0])) port.add(m[1], b.get(m[0]));
        if (stop != null)
            for (String f : new String[]{"workType", "partyName", "cityName", "contactInformation"}) if (port.has(f)) stop.add(f, port.get(f));
        return modified(to);
    }

    private Reply assetIndividual(JsonObject b) {
        JsonObject asset = s.find("assetIndividuals", "assetIndividualIdentity", str(obj(b, "assetIdentifier"), "id"));
        if (asset == null) return err(1050);
        boolean deployed = "DEPLOYED_ASSET_INDIVIDUAL".equals(str(b, "operationType"));
        asset.addProperty("status", deployed ? "DEPLOYED" : "RETURNED");
        obj(asset, "location").addProperty("portName", deployed ? str(obj(obj(b, "deployedLocation"), "address"), "name") : str(b, "depotLocation"));
        if (b.has("freeText")) asset.add("freeText", b.get("freeText"));
        JsonObject to = first(s.list("transportOrders"), t -> String.valueOf(str(obj(b, "assetRentalAgreementIdentifier"), "id"))
                .equals(str(obj(t, "order"), "wasteContainerBookingId")));
        if (to != null && deployed) obj(to, "order").add("wasteContainerId", obj(b, "assetIdentifier").get("id"));
        return ok();
    }

    // --- templates, documents, customers ---

    /**
     * A customer order with its transport order from the template; on the unit when the target status is OPERATIVE_AGREED,
     * unless the unit is unknown or on a break: then created but not dispatched (1012).
     */
    private Reply fromTemplate(JsonObject b, JsonObject user) {
        JsonObject t = s.find("templates", "oid", num(obj(b, "templateIdentifier"), "templateOid"));
        if (t == null) return err(1050);
        String target = str(b, "targetStatus") != null ? str(b, "targetStatus") : "OPERATIVE_AGREED";
        JsonObject unit = s.find("units", "unitId", str(obj(b, "unitIdentifier"), "unitId"));
        boolean dispatched = !"OPERATIVE_AGREED".equals(target) || unit != null && !"PAUSED".equals(str(unit, "unitStatus"));

        JsonObject co = new JsonObject(), oi = new JsonObject(), cust = new JsonObject();
        long orderOid = s.newId(), orderNumber = s.newId();
        oi.addProperty("oid", orderOid);
        oi.addProperty("orderOid", orderOid);
        oi.addProperty("orderNumber", orderNumber);
        co.addProperty("consignmentId", String.valueOf(orderNumber));
        co.addProperty("natureOfCargo", "GENERAL_CARGO");
        co.add("orderIdentifier", oi);
        JsonObject tc = obj(t, "customerId");
        long customerOid = b.has("customerIdentifier") ? num(obj(b, "customerIdentifier"), "oid") : num(tc, "oid");
        JsonObject main = s.find("customers", "oid", customerOid);
        JsonObject sub = null;
        if (main == null)
            for (JsonElement e : s.list("customers"))
                if ((sub = findIn(arr(e.getAsJsonObject(), "subCustomers"), "oid", customerOid)) != null) {
                    main = e.getAsJsonObject();
                    break;
                }
        if (main == null) main = s.find("customers", "oid", num(tc, "oid"));
        cust.addProperty("oid", main != null ? num(main, "oid") : num(tc, "oid"));
        cust.addProperty("number", main != null ? num(main, "customerNumber") : num(tc, "number"));
        cust.addProperty("id", str(main, "customerCode"));
        cust.addProperty("customerCode", str(main, "customerCode"));
        cust.addProperty("name", main != null ? str(main, "name") : str(tc, "name"));
        cust.addProperty("subCustomer", sub != null ? str(sub, "name") : b.has("customerIdentifier") ? null : str(tc, "subCustomer"));
        co.add("customerId", cust);
        JsonObject tcontact = obj(t, "contact"), contact = new JsonObject();
        for (String f : new String[]{"email", "phone", "employeeName"}) contact.add(f, tcontact.get(f));
        co.add("contact", contact);
        co.add("controlTotals", new JsonObject());
        JsonArray vas = new JsonArray();
        for (JsonElement e : arr(t, "vasCharges")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            obj(v, "vasInfoIdentifier").addProperty("oid", s.newId());
            vas.add(v);
        }
        co.add("vasCharges", vas);
        co.addProperty("transportLegScheme", str(t, "transportLegScheme") != null ? str(t, "transportLegScheme") : "MULTISTOP");
        obj(co, "serviceRequirements").addProperty("deliveryConfirmation", "NONE");
        co.addProperty("transportWorkflow", str(t, "transportWorkflow") != null ? str(t, "transportWorkflow") : "NOT_DEFINED");
        co.addProperty("registeredBy", "WEB-" + str(user, "userName"));

        JsonObject to = new JsonObject(), toi = new JsonObject();
        long toOid = s.newId();
        toi.addProperty("oid", toOid);
        toi.addProperty("transportOrderOid", toOid);
        toi.addProperty("transportOrderNumber", s.newId());
        to.add("transportOrderIdentifier", toi);
        to.addProperty("legType", "DIRECT");
        JsonObject req = new JsonObject();
        req.add("serviceId", obj(obj(t, "serviceRequirements"), "serviceId").deepCopy());
        req.add("transportMeansType", new JsonObject());
        req.add("dispatchOperation", new JsonObject());
        to.add("transportRequirements", req);
        to.addProperty("state", dispatched ? target : "OPERATIVE_PENDING");
        JsonArray ports = new JsonArray(), stops = new JsonArray();
        for (JsonElement e : arr(t, "stops")) {
            JsonObject st = e.getAsJsonObject(), port = new JsonObject(), stop = new JsonObject();
            port.addProperty("oid", s.newId());
            String[][] map = {{"partyName", "partyName"}, {"workType", "workType"}, {"streetName", "streetName"}, {"streetNumber", "streetNumber"},
                    {"postalCode", "postCode"}, {"cityName", "cityName"}, {"country", "country"}, {"additionalInfo", "additionalAddressInfo"},
                    {"coordinateSystem", "coordinateSystem"}, {"x", "x"}, {"y", "y"}, {"typeOfGeoCoding", "typeOfGeoCoding"}};
            for (String[] m : map) if (st.has(m[0])) port.add(m[1], st.get(m[0]));
            port.add("contactInformation", new JsonObject());
            ports.add(port);
            for (String f : new String[]{"workType", "partyName", "cityName", "contactInformation"}) stop.add(f, port.get(f));
            stops.add(stop);
        }
        co.add("stops", stops);
        to.add("ports", ports);
        to.add("order", co);
        to.add("plannedStartTime", b.get("requestedTimestamp"));
        to.addProperty("lastEvent", "OPERATIONAL_ASSIGNMENT_REGISTRATED");
        to.add("carrierInstruction", t.get("carrierInstruction"));
        obj(to, "metaData").addProperty("hasVAS", !vas.isEmpty());
        if (dispatched && "OPERATIVE_AGREED".equals(target)) {
            to.add("unitId", unit.get("unitId"));
            to.add("unitName", unit.get("unitName"));
            to.addProperty("acceptedTime", Store.now());
        }
        s.list("transportOrders").add(to);
        if (!dispatched) return err(1012);
        JsonObject r = new JsonObject();
        r.add("customerOrderIdentifier", with("orderOid", oi.get("orderOid")));
        r.add("transportOrderIdentifier", with("transportOrderOid", toi.get("transportOrderOid")));
        return json(r);
    }

    private Reply addDocuments(JsonObject b, JsonObject user) {
        for (JsonElement e : arr(b, "documents"))
            if (String.valueOf(str(e.getAsJsonObject(), "base64File")).length() > s.root.get("documentMaxSize").getAsLong()) return err(5049);
        for (JsonElement e : arr(b, "documents")) {
            JsonObject in = e.getAsJsonObject(), d = new JsonObject(), by = new JsonObject();
            d.addProperty("oid", s.newId());
            for (String f : new String[]{"fileName", "documentType", "documentId", "mimeType", "currentDateTimeStamp", "capturedDateTimeStamp", "description"})
                d.add(f, in.get(f));
            by.add("userType", user.get("userType"));
            by.add("userId", user.get("userName"));
            d.add("createdBy", by);
            JsonArray orders = new JsonArray(), tos = new JsonArray(), rows = new JsonArray();
            for (JsonElement r : arr(in, "references")) {
                JsonObject ref = r.getAsJsonObject();
                orders.add(obj(ref, "customerOrderIdentifier"));
                JsonObject to = s.transportOrder(num(obj(ref, "transportOrderIdentifier"), "transportOrderOid"));
                if (to != null) {
                    tos.add(obj(to, "transportOrderIdentifier").deepCopy());
                    obj(to, "metaData").addProperty("hasDocuments", true);
                }
                long row = num(ref, "cOdebitRowOid");
                if (row > 0) {
                    rows.add(with("oid", new com.google.gson.JsonPrimitive(row)));
                    for (JsonElement t : s.list("transportOrders"))
                        for (JsonElement c : arr(obj(t.getAsJsonObject(), "order"), "transportCharges"))
                            if (num(obj(c.getAsJsonObject(), "debitRowIdentifier"), "oid") == row) c.getAsJsonObject().addProperty("documentAttached", true);
                }
            }
            d.add("orders", orders);
            d.add("transportOrders", tos);
            d.add("debitRows", rows);
            d.add("fileContent", in.get("base64File"));
            s.list("documents").add(d);
        }
        return ok();
    }

    private static JsonObject customerV1(JsonObject c, JsonObject sub) {
        JsonObject r = new JsonObject();
        r.add("oid", (sub != null ? sub : c).get("oid"));
        for (String f : new String[]{"name", "customerNumber", "customerCode", "orgNumber", "mandatorySubCustomer", "address"}) r.add(f, c.get(f));
        if (sub != null) r.add("subCustomerName", sub.get("name"));
        return r;
    }

    private Reply articles(String vehicleId) {
        JsonObject v = s.find("vehicles", "vehicleId", vehicleId);
        if (v == null) return err(1003);
        return json(with("vehicleArticles", filter(s.list("articles"), x -> has(arr(v, "articleGroups"), str(x, "articleGroup")))));
    }

    // --- helpers ---

    /** Day of an order for the history (yyyyMMdd): finished, completed or planned. */
    private static String day(JsonObject t) {
        String d = str(t, "finishedTime") != null ? str(t, "finishedTime") : str(t, "completionTime") != null ? str(t, "completionTime") : str(t, "plannedStartTime");
        return d == null || d.length() < 10 ? "" : d.substring(0, 10).replace("-", "");
    }

    /** What the app gets: the stored order(s) without the stand-in's own delivery record. */
    private static JsonElement served(JsonElement e) {
        JsonElement c = e.deepCopy();
        if (c.isJsonArray()) for (JsonElement x : c.getAsJsonArray()) x.getAsJsonObject().remove("delivery");
        else c.getAsJsonObject().remove("delivery");
        return c;
    }

    private JsonArray configList(String key) {
        return arr(obj(obj(s.root, "configuration"), "BASIC_DATA"), key);
    }

    private Reply modified(JsonObject to) {
        if (!"ASSIGNMENT_DEVIATION".equals(str(to, "lastEvent"))) to.addProperty("lastEvent", "ASSIGNMENT_MODIFYED");
        return ok();
    }

    private static JsonArray filter(JsonArray in, Predicate<JsonObject> t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) if (e.isJsonObject() && t.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static JsonObject first(JsonArray in, Predicate<JsonObject> t) {
        Iterator<JsonElement> it = filter(in, t).iterator();
        return it.hasNext() ? it.next().getAsJsonObject() : null;
    }

    private static JsonObject findIn(JsonArray in, String field, Object value) {
        return first(in, o -> str(o, field) != null && (value instanceof Long ? num(o, field) == (Long) value : str(o, field).equals(value)));
    }

    private static boolean has(JsonArray in, String value) {
        for (JsonElement e : in) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String arg(String[] a, int i) {
        return i >= 0 && i < a.length ? a[i].trim() : "";
    }

    /** The arguments from i on, as one text (user text may hold a slash). */
    private static String rest(String[] a, int i) {
        return i < a.length ? String.join("/", Arrays.copyOfRange(a, i, a.length)).trim() : "";
    }

    private static long argNum(String[] a, int i) {
        try {
            return Long.parseLong(arg(a, i));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject error(int code) {
        return with("errorCode", new com.google.gson.JsonPrimitive(code));
    }

    private static Reply err(int code) {
        return new Reply(400, error(code));
    }

    private static Reply ok() {
        return json(with("response", new com.google.gson.JsonPrimitive("OK")));
    }

    private static Reply json(JsonElement body) {
        return new Reply(200, body);
    }
}
