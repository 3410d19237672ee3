package TorreRio;

import java.util.List;

public class JoinRewriter extends QueryRewriter {

	private JoinType joinType;
	
	public JoinRewriter(QueryRewriter parent, List<Exception> warnings, JoinType joinType) {
		super(parent, warnings);
		this.joinType = joinType;
	}

	@Override
	public void rewrite(SqlStatement command, RewriteContext context) throws Exception {
		if (!(command instanceof QueryStatement)) {
			return;
		}

		// Each side of a compound statement is rewritten on its own; no folding happens at this
		// level.
		if (command instanceof CompoundStatement){
			rewrite(((CompoundStatement) command).getLeft(), context);
			rewrite(((CompoundStatement) command).getRight(), context);
			return;
		}

		SelectStatement selectCommand = (SelectStatement) command;
		// Nested parts are rewritten through the visitor before the table list is folded.
		selectCommand.accept(new RewriteVisitor(this, warnings, context));

		//	Ensure this query is a 'multi table' query
		if (!QueryInspector.hasMultipleTables(selectCommand)) {
			return;
		}
			
		NodeList tables = selectCommand.getTables();
		StatementKind oldKind = command.getKind();
		TableReference previousJoin = (TableReference) tables.get(tables.size() - 1);
	
		//	Fold the tables into a single nested join, from the last table to the first
		for (int i = tables.size() - 1; i >= 1; i--) {
			TableReference workingJoin = (TableReference) tables.get(i - 1);
			//	Wrap an existing join before nesting it into an outer join
			if (previousJoin.isJoin() && (joinType == JoinType.LEFT || joinType == JoinType.RIGHT || joinType == JoinType.FULL)) {
				previousJoin = new TableReference(null, previousJoin);
			}

			//	Create the new join
			workingJoin = JoinBuilder.createJoin(workingJoin, previousJoin, this.joinType, false, false,
					null);
			previousJoin = workingJoin;
		}

		//	Rebuild the join statements in the command
		NodeList joinedTables = new NodeList<>();
		joinedTables.add(previousJoin);
		selectCommand.setTables(joinedTables);
		// The kind saved before folding is set back after the table list is replaced.
		selectCommand.setKind(oldKind);
	}
	
}
