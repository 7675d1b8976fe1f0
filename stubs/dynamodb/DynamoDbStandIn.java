/*
 * A stand-in for Amazon DynamoDB, which can't be had here. A small HTTP server on 127.0.0.1 speaking DynamoDB's
 * JSON 1.0 protocol (POST /, X-Amz-Target: DynamoDB_20120810.<Operation>) that does the real work in memory for
 * the operations the app calls: PutItem, GetItem, UpdateItem (UpdateExpression "SET a = :v, #n = :w", or the legacy
 * AttributeUpdates with Action PUT), Query (KeyConditionExpression: = on the hash key, optionally AND = on the range
 * key) and Scan; Query and Scan take a FilterExpression of = comparisons joined by AND and, like DynamoDB, read at
 * most 1 MB of items a call (LastEvaluatedKey, ExclusiveStartKey); UpdateItem takes a ConditionExpression of =
 * comparisons joined by AND (ConditionalCheckFailedException). Items are kept and returned as written, in
 * AttributeValue JSON. The tables and their keys come from tables.txt beside this file
 * ("name hashKey [rangeKey]"); each instance starts with them empty.
 * Order of the items in a table: hash keys in the order they were first written, then by range key (numbers by
 * value, other values by their JSON text).
 * Run: java -cp <classes>:<gson jar> dynamodb.DynamoDbStandIn [port]   (port 8000 if not given)
 */
package dynamodb;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.UTF_8;

public class DynamoDbStandIn {
    private static final Pattern SET = Pattern.compile("(?is)\\s*SET\\s+(.*)");
    private static final Pattern EQUALS = Pattern.compile("\\s*(#?\\w+)\\s*=\\s*(:\\w+)\\s*");
    private static final String AND = "(?i)\\s+AND\\s+";
    /** How much of a table one Query or Scan call reads, in bytes of item JSON (DynamoDB's 1 MB). */
    private static final int PAGE = 1 << 20;
    /** Range key order: numbers by value, anything else by its JSON text. */
    private static final Comparator<JsonElement> ORDER = (a, b) -> isNumber(a) && isNumber(b)
            ? number(a).compareTo(number(b)) : a.toString().compareTo(b.toString());

    /** A request refused with the named DynamoDB error. */
    private static class DynamoDbError extends RuntimeException {
        final String type;

        DynamoDbError(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    /** A table's key schema and its items: by hash key value, then by range key value (JsonNull if no range key). */
    private static class Table {
        final String hashKey, rangeKey;
        final Map<JsonElement, TreeMap<JsonElement, JsonObject>> items = new LinkedHashMap<>();

        Table(String hashKey, String rangeKey) {
            this.hashKey = hashKey;
            this.rangeKey = rangeKey;
        }

        JsonObject get(JsonObject key) {
            JsonElement range = rangeValue(key);
            TreeMap<JsonElement, JsonObject> byRange = items.get(keyValue(key, hashKey));
            return byRange == null ? null : byRange.get(range);
        }

        void put(JsonObject item) {
            JsonElement range = rangeValue(item);
            items.computeIfAbsent(keyValue(item, hashKey), k -> new TreeMap<>(ORDER)).put(range, item);
        }

        List<JsonObject> all() {
            List<JsonObject> all = new ArrayList<>();
            items.values().forEach(byRange -> all.addAll(byRange.values()));
            return all;
        }

        JsonElement rangeValue(JsonObject key) {
            return rangeKey == null ? JsonNull.INSTANCE : keyValue(key, rangeKey);
        }

        static JsonElement keyValue(JsonObject key, String name) {
            if (key == null || !key.has(name))
                throw invalid("One or more parameter values were invalid: Missing the key " + name + " in the item");
            return key.get(name);
        }
    }

    private final Map<String, Table> tables = new HashMap<>();
    private final HttpServer server;

    private DynamoDbStandIn(int port) throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DynamoDbStandIn.class.getResourceAsStream("tables.txt"), UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                if (words.length > 1) tables.put(words[0], new Table(words[1], words.length > 2 ? words[2] : null));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle); // no executor set: one thread handles the requests in turn
        server.start();
    }

    public static DynamoDbStandIn start(int port) {
        try {
            return new DynamoDbStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        DynamoDbStandIn db = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("DynamoDB stand-in listening on http://127.0.0.1:" + db.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject response;
        try {
            // No signature, HTTP method or path is checked, and any request is answered; DynamoDB
            // refuses requests that are not signed.
            String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            response = call(target.substring(target.indexOf('.') + 1), JsonParser.parseString(body).getAsJsonObject());
        } catch (RuntimeException e) {
            status = 400;
            response = new JsonObject();
            response.addProperty("__type", "com.amazonaws.dynamodb.v20120810#"
                    + (e instanceof DynamoDbError error ? error.type : "ValidationException"));
            response.addProperty("message", String.valueOf(e.getMessage()));
        }
        byte[] bytes = response.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.0");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject call(String operation, JsonObject request) {
        if (!List.of("PutItem", "GetItem", "UpdateItem", "Query", "Scan").contains(operation))
            throw invalid("Operation not supported by the DynamoDB stand-in: " + operation);
        JsonObject response = new JsonObject();
        Table table = table(request);
        switch (operation) {
            // ConditionExpression and ReturnValues are not read on PutItem, so the item is written
            // whatever its condition and the response is empty; DynamoDB checks the condition
            // first.
            case "PutItem" -> table.put(request.getAsJsonObject("Item"));
            case "GetItem" -> {
                JsonObject item = table.get(request.getAsJsonObject("Key"));
                if (item != null) response.add("Item", item);
            }
            case "UpdateItem" -> update(table, request);
            case "Query", "Scan" -> {
                List<JsonObject> scanned = table.all();
                if (operation.equals("Query")) {
                    String condition = string(request, "KeyConditionExpression");
                    Map<String, JsonElement> key = equalities(condition, AND, request);
                    if (!key.containsKey(table.hashKey) || !key.keySet().stream()
                            .allMatch(n -> n.equals(table.hashKey) || n.equals(table.rangeKey)))
                        throw invalid("Query key condition not supported: " + condition);
                    scanned = matching(scanned, key);
                }
                // Limit, ScanIndexForward, ProjectionExpression and Select are not read, so every
                // page comes in ascending range key order with whole items; DynamoDB honours all
                // of them.
                scanned = page(table, scanned, request, response);
                List<JsonObject> items = request.has("FilterExpression")
                        ? matching(scanned, equalities(string(request, "FilterExpression"), AND, request)) : scanned;
                JsonArray array = new JsonArray();
                items.forEach(array::add);
                response.add("Items", array);
                response.addProperty("Count", items.size());
                response.addProperty("ScannedCount", scanned.size());
            }
        }
        return response;
    }

    /** UpdateItem: the SET expression's and the AttributeUpdates' values written into the item, made if missing. */
    private void update(Table table, JsonObject request) {
        JsonObject key = request.getAsJsonObject("Key");
        Map<String, JsonElement> updates = new LinkedHashMap<>();
        if (request.has("UpdateExpression")) {
            Matcher set = SET.matcher(string(request, "UpdateExpression"));
            if (!set.matches()) throw invalid("UpdateExpression not supported: " + string(request, "UpdateExpression"));
            updates.putAll(equalities(set.group(1), ",", request));
        }
        for (Map.Entry<String, JsonElement> entry : object(request, "AttributeUpdates").entrySet()) {
            JsonObject update = entry.getValue().getAsJsonObject();
            if (update.has("Action") && !string(update, "Action").equals("PUT"))
                throw invalid("AttributeUpdates action not supported: " + string(update, "Action"));
            updates.put(entry.getKey(), update.get("Value"));
        }
        JsonObject item = table.get(key);
        if (request.has("ConditionExpression") && (item == null || matching(List.of(item),
                equalities(string(request, "ConditionExpression"), AND, request)).isEmpty()))
            throw new DynamoDbError("ConditionalCheckFailedException", "The conditional request failed");
        if (item == null) table.put(item = key.deepCopy());
        // A SET of a key attribute is written into the item, which stays filed under its old key;
        // DynamoDB refuses to update key attributes. ReturnValues is not read either, so the
        // response is always empty.
        updates.forEach(item::add);
    }

    /** The part of [items] one call reads: from after ExclusiveStartKey up to 1 MB; LastEvaluatedKey if more is left. */
    private static List<JsonObject> page(Table table, List<JsonObject> items, JsonObject request, JsonObject response) {
        int from = 0, to, size = 0;
        if (request.has("ExclusiveStartKey")) {
            JsonObject start = request.getAsJsonObject("ExclusiveStartKey");
            while (from < items.size() && !key(table, items.get(from++)).equals(start)) { }
        }
        // Size is counted in characters of each item's JSON text, not in DynamoDB's item size of
        // attribute names plus values, so pages end at other items than they would in DynamoDB.
        for (to = from; to < items.size() && size < PAGE; to++) size += items.get(to).toString().length();
        if (to < items.size()) response.add("LastEvaluatedKey", key(table, items.get(to - 1)));
        return items.subList(from, to);
    }

    private static JsonObject key(Table table, JsonObject item) {
        JsonObject key = new JsonObject();
        key.add(table.hashKey, item.get(table.hashKey));
        if (table.rangeKey != null) key.add(table.rangeKey, item.get(table.rangeKey));
        return key;
    }

    /** The "name = :value" parts of an expression, split at the separator, as attribute name to value. */
    private static Map<String, JsonElement> equalities(String expression, String separator, JsonObject request) {
        Map<String, JsonElement> result = new LinkedHashMap<>();
        for (String part : expression.trim().split(separator)) {
            Matcher m = EQUALS.matcher(part);
            if (!m.matches()) throw invalid("Expression not supported by the DynamoDB stand-in: " + expression);
            String name = m.group(1).startsWith("#")
                    ? defined(object(request, "ExpressionAttributeNames"), m.group(1)).getAsString() : m.group(1);
            result.put(name, defined(object(request, "ExpressionAttributeValues"), m.group(2)));
        }
        return result;
    }

    private static List<JsonObject> matching(List<JsonObject> items, Map<String, JsonElement> conditions) {
        return items.stream().filter(item -> conditions.entrySet().stream()
                .allMatch(c -> c.getValue().equals(item.get(c.getKey())))).toList();
    }

    private Table table(JsonObject request) {
        String name = string(request, "TableName");
        Table table = tables.get(name);
        if (table == null) throw new DynamoDbError("ResourceNotFoundException",
                "Requested resource not found: Table: " + name + " not found");
        return table;
    }

    private static JsonElement defined(JsonObject map, String token) {
        if (!map.has(token)) throw invalid("An expression attribute name or value is not defined: " + token);
        return map.get(token);
    }

    private static String string(JsonObject object, String name) {
        if (!object.has(name)) throw invalid("Missing " + name);
        return object.get(name).getAsString();
    }

    private static JsonObject object(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonObject(name) : new JsonObject();
    }

    private static boolean isNumber(JsonElement value) {
        return value.isJsonObject() && value.getAsJsonObject().has("N");
    }

    private static BigDecimal number(JsonElement value) {
        return new BigDecimal(value.getAsJsonObject().get("N").getAsString());
    }

    private static DynamoDbError invalid(String message) {
        return new DynamoDbError("ValidationException", message);
    }
}
