// Stand-in for the Adobe Primetime TVSDK metadata tree node (com.adobe.mediacore.metadata.MetadataNode):
// string values and child nodes by key.
package com.adobe.mediacore.metadata;

import java.util.HashMap;
import java.util.Map;

public class MetadataNode implements Metadata {

	private final Map<String, String> values = new HashMap<String, String>();
	private final Map<String, MetadataNode> nodes = new HashMap<String, MetadataNode>();

	public MetadataNode() {
	}

	@Override
	public String getValue(String key) {
		return values.get(key);
	}

	@Override
	public void setValue(String key, String value) {
		values.put(key, value);
	}

	public boolean containsNode(String key) {
		return nodes.containsKey(key);
	}

	public MetadataNode getNode(String key) {
		return nodes.get(key);
	}

	public void setNode(String key, MetadataNode node) {
		nodes.put(key, node);
	}
}
