/*
 * Builds a parenthesized SQL condition text with ? placeholders and, in step with it, the ordered
 * list of values to bind to them. Each operator method appends one clause such as "(age>=?)". The
 * first clause goes in bare; every later one is preceded by " and ", or in the Linker overloads by
 * the text for the given linker. getColumns and getData give the text and the values in matching
 * left-to-right order, and clear resets both so the instance can be reused.
 */
package com.hx.db.pool.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionMap {
	/**
	 * Operator text for each Condition; the methods of this class write their operators inline
	 * rather than reading this map.
	 */
	private static Map<Condition, String> opMapping = new HashMap<Condition, String>();
	/**
	 * Joining text for each Linker, padded with spaces so clauses don't run together.
	 */
	private static Map<Linker,String> linkerMapping;
	static {
		opMapping.put(Condition.BETWEEN, "between");
		opMapping.put(Condition.EQ, "=");
		opMapping.put(Condition.GET, ">=");
		opMapping.put(Condition.GT, ">");
		opMapping.put(Condition.IN, "in");
		opMapping.put(Condition.LET, "<=");
		opMapping.put(Condition.LT,"<");
		opMapping.put(Condition.LIKE, "like");
		linkerMapping=new HashMap<Linker,String>();
		linkerMapping.put(Linker.AND, " and ");
		linkerMapping.put(Linker.OR, " or ");
	}

	/**
	 * Condition text built so far; a length of zero means no clause has been added yet, which
	 * decides whether a linker is prepended.
	 */
	private StringBuffer columns = new StringBuffer();
	/**
	 * Bind values in placeholder order; between adds two values and in adds one per element, so
	 * this counts placeholders rather than clauses.
	 */
	private List<Object> list = new ArrayList<Object>();

	public String getColumns() {
		return columns.toString();
	}

	public Object[] getData() {
		return list.toArray();
	}

	/**
	 * Counts bind values, not clauses; SqlUpdateConvertor treats zero as no condition at all.
	 */
	public int size() {
		return list.size();
	}

	/**
	 * Empties the text and the values together so the two stay in step.
	 */
	public void clear() {
		columns.setLength(0);
		list.clear();
	}
	
	/**
	 * Example: eq("a",1) then eq("b",2) gives "(a=?) and (b=?)" with data [1,2].
	 */
	public void eq(String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append("=?)");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append("=?)");
		}
		list.add(value);
	}
	
	/**
	 * The linker is ignored for the first clause: eq(OR,"a",1) on an empty map gives just "(a=?)",
	 * and a following eq(OR,"b",2) makes "(a=?) or (b=?)".
	 */
	public void eq(Linker linker,String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append("=?)");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append("=?)");
		}
		list.add(value);
	}

	public void gt(String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append(">?)");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append(">?)");
		}
		list.add(value);
	}
	
	public void gt(Linker linker,String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append(">?)");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append(">?)");
		}
		list.add(value);
	}
	
	public void get(String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append(">=?)");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append(">=?)");
		}
		list.add(value);
	}

	public void get(Linker linker,String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append(">=?)");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append(">=?)");
		}
		list.add(value);
	}
	
	public void lt(String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append("<?)");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append("<?)");
		}
		list.add(value);
	}

	public void lt(Linker linker,String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append("<?)");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append("<?)");
		}
		list.add(value);
	}
	
	public void let(String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append("<=?)");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append("<=?)");
		}
		list.add(value);
	}

	public void let(Linker linker,String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append("<=?)");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append("<=?)");
		}
		list.add(value);
	}
	
	public void like(String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append(" like %?%)");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append(" like %?%)");
		}
		list.add(value);
	}
	public void like(Linker linker,String column, Object value) {
		if (columns.length() == 0) {
			columns.append("(").append(column).append(" like %?%)");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append(" like %?%)");
		}
		list.add(value);
	}
	
	/**
	 * Adds two placeholders, so value1 is bound as the lower bound and value2 as the upper bound.
	 */
	public void between(String column,Object value1,Object value2){
		if (columns.length() == 0) {
			columns.append("(").append(column).append(" between ? and ?)");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append(" between ? and ?)");
		}
		list.add(value1);
		list.add(value2);
	}
	
	public void between(Linker linker,String column,Object value1,Object value2){
		if (columns.length() == 0) {
			columns.append("(").append(column).append(" between ? and ?)");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append(" between ? and ?)");
		}
		list.add(value1);
		list.add(value2);
	}
	
	/**
	 * A null or empty array adds neither text nor values, so no "in()" is produced. Example:
	 * {3,5,7} appends "(id in(?,?,?))" and adds 3, 5 and 7.
	 */
	public void in(String column, Condition oper, Object[] values) {
		if (values == null || values.length < 1) {
			return;
		}
		if (columns.length() == 0) {
			columns.append("(").append(column).append(" in(")
					.append(this.getInSimbles(values)).append("))");
		} else {
			columns.append(linkerMapping.get(Linker.AND)).append("(")
					.append(column).append(" in(")
					.append(this.getInSimbles(values)).append("))");
		}
		if (values != null && values.length > 0) {
			for (Object v : values) {
				list.add(v);
			}
		}
	}
	
	public void in(Linker linker,String column, Condition oper, Object[] values) {
		if (values == null || values.length < 1) {
			return;
		}
		if (columns.length() == 0) {
			columns.append("(").append(column).append(" in(")
					.append(this.getInSimbles(values)).append("))");
		} else {
			columns.append(linkerMapping.get(linker)).append("(")
					.append(column).append(" in(")
					.append(this.getInSimbles(values)).append("))");
		}
		if (values != null && values.length > 0) {
			for (Object v : values) {
				list.add(v);
			}
		}
	}

	/**
	 * One "?" per element joined by commas, e.g. three elements give "?,?,?".
	 */
	private String getInSimbles(Object[] values) {
		String result = "";
		if (values == null || values.length < 1) {
			return result;
		}
		for (int i = 0; i < values.length; i++) {
			if (result.length() < 1) {
				result = "?";
			} else {
				result = result + ",?";
			}
		}
		return result;
	}
}
