/*
 * Words that join ConditionMap clauses: AND becomes " and ", OR becomes " or ".
 */
package com.hx.db.pool.helper;

public enum Linker {
	AND,
	OR
}
