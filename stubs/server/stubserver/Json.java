/*
 * Part of the replacement of the app's server for local runs and tests: a tiny JSON writer
 * (objects and arrays of strings, numbers, booleans, lists and nested values), so the server
 * needs no JSON library.
 */
package stubserver;

final class Json {
	private final StringBuilder sb = new StringBuilder();
	private final boolean array;
	private boolean first = true;

	private Json(boolean array) {
		this.array = array;
		sb.append(array ? '[' : '{');
	}

	static Json obj() {
		return new Json(false);
	}

	static Json arr() {
		return new Json(true);
	}

	/** A status answer: {"status":s,"msg":msg}. */
	static Json status(int status, String msg) {
		return obj().put("status", status).put("msg", msg);
	}

	Json put(String key, Object value) {
		comma();
		quote(key);
		sb.append(':');
		value(value);
		return this;
	}

	Json add(Object value) {
		comma();
		value(value);
		return this;
	}

	private void comma() {
		if (!first)
			sb.append(',');
		first = false;
	}

	private void value(Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Json || v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Iterable) {
			Json a = arr();
			for (Object o : (Iterable<?>) v)
				a.add(o);
			sb.append(a);
		} else {
			quote(v.toString());
		}
	}

	private void quote(String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		sb.append('"');
	}

	@Override
	public String toString() {
		return sb.toString() + (array ? ']' : '}');
	}
}
