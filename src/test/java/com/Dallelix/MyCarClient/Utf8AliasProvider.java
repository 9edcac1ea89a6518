package com.Dallelix.MyCarClient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;

/**
 * The code reads replies with EntityUtils.toString(entity, "UTF_8"). The device's httpcore used
 * that name only when a reply named no charset; httpclient 4.5 resolves it at once, and the JDK
 * knows no charset of that name. This gives the test JVM the name, as UTF-8.
 */
public class Utf8AliasProvider extends CharsetProvider {
	@Override
	public Iterator<Charset> charsets() {
		return Collections.emptyIterator();
	}

	@Override
	public Charset charsetForName(String charsetName) {
		return "UTF_8".equalsIgnoreCase(charsetName) ? StandardCharsets.UTF_8 : null;
	}
}
