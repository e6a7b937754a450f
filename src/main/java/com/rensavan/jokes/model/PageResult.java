package com.rensavan.jokes.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageResult {
	private String code = "";
	private String message = "";
	private String total = "";
	private String next = "";
	private String prev = "";
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setPrev(String prev) {
		this.prev = prev;
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}
}
