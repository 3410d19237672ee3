/*
 * Renames duplicate select-item names in a query by setting aliases, recursing through compound
 * queries.
 */
package TorreRio;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the names of a query's select items unique.
 */
class AliasRewriter extends QueryRewriter {

	AliasRewriter(QueryRewriter parent, List<Exception> warnings) {
		super(parent, warnings);
	}

	/**
	 * An item whose alias, or name without one, is already taken (ignoring case) gets the first
	 * free alias made of it and a number: a, a, a gives a, a AS a1, a AS a2. Each side of a
	 * compound query is done on its own.
	 */
	void rewriteAliases(QueryStatement statement, RewriteContext context) {
		if (statement instanceof CompoundStatement) {
			rewriteAliases((QueryStatement) ((CompoundStatement) statement).getLeft(), context);
			rewriteAliases((QueryStatement) ((CompoundStatement) statement).getRight(), context);
			return;
		}
		Set<String> taken = new HashSet<>();
		for (Record item : statement.getColumns()) {
			String name = item.getLabel();
			if (name == null)
				continue;
			String alias = name;
			// Set.add returns false when the lower-cased alias is already present, so n counts up
			// until a free alias is found, and the chosen one is recorded in the same step. Items
			// with no label are skipped and reserve nothing.
			for (int n = 1; !taken.add(alias.toLowerCase()); n++)
				alias = name + n;
			if (!alias.equals(name))
				item.setAlias(alias);
		}
	}
}
