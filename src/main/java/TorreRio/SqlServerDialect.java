/*
 * Adapts generic SQL generation to SQL Server. It maps BOOLEAN to INTEGER, checks timestamps
 * against the server's date range, quotes names in square brackets, builds MERGE statements, and
 * emulates a limit plus offset with ROW_NUMBER(). For a predict query, buildSelect first sets the
 * PredictTrue option and runs the inner rewriter before the query tree is formatted. The rewriter
 * swaps CHARINDEX arguments, turns boolean constants into integers, and rewrites SEARCH
 * comparisons into CONTAINS with the PREDICT TRUE operator. The type mapper, and so the formatter,
 * is one static instance shared by all dialect objects.
 */
package TorreRio;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;

class SqlServerDialect extends SqlDialect
{
	/**
	 * One mapper shared by every instance; createFormatter takes its formatter from it.
	 */
	private static final SqlDialectBase typeMapper = new SqlServerTypeMapper();
	/**
	 * Bounds used by convertValue, filled once by the static block when the class loads.
	 */
	public static Timestamp maxDate;
	public static Timestamp minDate;
	
	static 
	{
		try
		{
			// Range of dates accepted by SQL Server
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			maxDate = new Timestamp(dateFormat.parse("9999/12/31 23:59:59").getTime());
			minDate = new Timestamp(dateFormat.parse("1753/1/1 00:00:00").getTime());
		}
		catch (Exception e)
		{
			
		}
	}
	
	public SqlServerDialect() {
		
	}
	
	@Override
	public SqlDialectBase getTypeMapper() {
		return typeMapper;
	}

	@Override
	public String getDriverClassName() {
		return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	}
	
	
	/**
	 * SQL Server has no LIMIT clause; buildSelectQuery emulates a limit with an offset by using
	 * ROW_NUMBER().
	 */
	@Override
	public boolean supportsLimit() {
	    return false;
	}

	@Override
	public boolean supportsMerge() {
	    return true;
	}

	@Override
	public boolean supportsSequences() {
		return false;
	}

	@Override
	public String getQuoteFormat() {
		return "[%s]";
	}

	@Override
	protected SqlDialect newInstance() {
		return new SqlServerDialect();
	}

	@Override
	public int mapJdbcType(int type) {
		switch (type) {

		case Types.BOOLEAN:
			// Convert BOOLEAN to INTEGER:
			return Types.INTEGER;	
		default:
				return type;
		}
	}
	
	@Override
	public Object convertValue( Object value, int targetType ) throws SQLException
	{
		Object ret = value;
		
		switch (targetType)
		{
			case Types.BOOLEAN:
				// Boolean values become 1 or 0 for BOOLEAN targets, and any other value is
				// returned unchanged.
				if (value instanceof Boolean)
					ret = ((Boolean) value).booleanValue() ? 1 : 0;
				break;
				
			case Types.DATE:
			case Types.TIMESTAMP:			
				// Only Timestamp values are range-checked, and an in-range value falls through and
				// is returned as given. Values before 1753/1/1 00:00:00 or after 9999/12/31
				// 23:59:59 give null or a ValueRangeException, depending on allowsOutOfRange.
				if (value instanceof Timestamp)
				{
					Timestamp valueTs = (Timestamp) value;
					
					if (valueTs.after(maxDate) || valueTs.before(minDate))
					{
						// If we allow out of range timestamps then return null, otherwise throw an exception
						if (this.allowsOutOfRange())
							return null;
						else
							throw new ValueRangeException(ErrorFactory.format("Value [{0}] does not fall within the expected range,", new Object[] { value.toString() }));
					}
				}
		}
		
		return ret;
	}	
	
	/**
	 * Builds the SELECT statement for the query.
	 */
	@Override
	public String buildSelect( QueryContext query ) throws Exception
	{
	    // Only a PredictQuery root is rewritten, and the PredictTrue option is applied to the
	    // context before the rewriter walks it.
	    if ((query.getRoot() != null) && (query.getRoot() instanceof PredictQuery)) {
            QueryOptionsBuilder queryOptionsBuilder = new QueryOptionsBuilder();
            queryOptionsBuilder.put(OptionKey.PredictTrue, true);
            // apply the properties to the context
            query.applyOptions(queryOptionsBuilder.build(), null);

            SqlServerRewriter rewriter = new SqlServerRewriter(this);
            rewriter.rewrite( query );
	    } 
	    
	    return buildSelectQuery(query, createFormatter(), getTypeMapper());
	}

	/**
	 * Formats the query as SQL, emulating LIMIT with OFFSET through ROW_NUMBER().
	 */
	static String buildSelectQuery(QueryContext query, SqlFormatter formatter, SqlDialectBase typeMapper) throws Exception {
		SelectStatement selectNode = query.getSelect();
		SqlBuilder sqlBuilder = SqlBuilder.create(typeMapper);
		sqlBuilder.setFormatter(formatter);
		
		// The ROW_NUMBER() form is used only when both limit and offset are positive. With only
		// one of them, or neither, the root expression is formatted as is.
		if ((selectNode != null) && selectNode.getLimit() > 0 && selectNode.getOffset() > 0) {		
	        if (selectNode.getOrderBy().size() <= 0) {
	            // SqlServer requires an order by for row limit/offset queries
	            throw ErrorFactory.create("403", "An ORDER BY clause is required for a query with both a limit and an offset.");
	        }
			
			// Worked example: offset 20 and limit 10 give WHERE RowNum >= 21 AND RowNum < 31, that
			// is rows 21 to 30 in ORDER BY order, since ROW_NUMBER() counts from 1.
			int offset = selectNode.getOffset();
			int limit = selectNode.getLimit();
			
			selectNode.addParam(new TypedValue(ValueType.NUMBER, ((selectNode.getLimit() + offset) + "")));
			selectNode.addParam(new TypedValue(ValueType.NUMBER, (limit + "")));
			
			String whereClause = "";
			// The WHERE clause is added only when the formatted filter is non-empty. The inner
			// select names the single table from getFrom, so the columns and the filter apply to
			// that table.
			if (!StringUtils.isEmpty(sqlBuilder.formatExpression(selectNode.getWhere())))
				whereClause = " WHERE " + sqlBuilder.formatExpression(selectNode.getWhere());
			
			return "SELECT * FROM (SELECT ROW_NUMBER() OVER (" + buildOrderByClause(selectNode, formatter) +
					") AS RowNum, " + sqlBuilder.formatColumns(selectNode.getColumns()) + " FROM " + selectNode.getFrom().getTableName() +
					whereClause + ")" + " AS RowConstrainedResult" +
					" WHERE RowNum >= " + (offset + 1) + " AND RowNum < " + (limit + offset + 1) + " ORDER BY RowNum";
		}
		
		return sqlBuilder.formatExpression(query.getRoot());
	}

    /**
     * Construct the order by clause
     */
    private static String buildOrderByClause(SelectStatement selectNode, SqlFormatter formatter) {
        String ret = "ORDER BY " ;
        
        // Items are comma-joined, each followed by ASC or DESC, so two items a and b give "ORDER
        // BY a ASC ,b DESC ".
        for (int i = 0; i < selectNode.getOrderBy().size(); i++) {
            String separator = ",";
            OrderItem item = selectNode.getOrderBy().get(i);
            String value = formatter.format( item.getExpression());
            // Any direction other than Asc is written as DESC.
            boolean ascending = (item.getDirection() == SortDirection.Asc) ? true : false;
            
            if( i== 0) {
                separator = "";
            }
            ret += ( separator + value + ((ascending) ? " ASC ": " DESC ") );
        }
        
        return ret;
    }
	
    /**
     * Builds a SQL merge statement using the provided table reference and source of data.
     */
    @Override
    public String buildMerge(String tableWithSchema, String dataSource,
        java.util.List<String> cols, int[] keyColumns) throws Exception {
        StringBuilder mergeCondition = new StringBuilder();
        StringBuilder updateColumns = new StringBuilder();
        StringBuilder insertColumns = new StringBuilder();
        StringBuilder insertValues = new StringBuilder();

        // Every column goes into the INSERT and VALUES lists. Key columns, given as indexes into
        // cols, are joined into the ON condition with AND, and the other columns go into the
        // UPDATE list.
        for (int i = 0; i < cols.size(); i++) {
            String col = cols.get(i);
            if (insertColumns.length() > 0)
                insertColumns.append(",");
            
            insertColumns.append(quoteName(col));
            
            boolean isKeyColumn = false;

            for (int j = 0; j < keyColumns.length; j++) {
                if (keyColumns[j] == i) {
                    isKeyColumn = true;

                    if (mergeCondition.length() > 0)
                        mergeCondition.append(" AND ");

                    mergeCondition.append("A.").append(quoteName(col)).append("=B.").append(quoteName(col));
                }
            }

            if (!isKeyColumn) {
                if (updateColumns.length() > 0)
                    updateColumns.append(",");

                updateColumns.append("A.").append(quoteName(col)).append("=B.").append(quoteName(col));
            }

            if (insertValues.length() > 0)
                insertValues.append(",");

            insertValues.append("B.").append(quoteName(col));
        }

        // For example, cols [id, name] with keyColumns {0} give "MERGE t AS A USING s AS B ON
        // (A.[id]=B.[id]) WHEN MATCHED THEN UPDATE SET A.[name]=B.[name] WHEN NOT MATCHED THEN
        // INSERT ([id],[name]) VALUES (B.[id],B.[name]);". When every column is a key, the WHEN
        // MATCHED clause is left out. SQL Server requires the closing semicolon on a MERGE.
        return "MERGE " +
                tableWithSchema + " AS A USING " + dataSource + " AS B ON (" + mergeCondition.toString() + ")" +
                ((updateColumns.length() > 0) ? " WHEN MATCHED THEN UPDATE SET " + updateColumns.toString() : "") +
                " WHEN NOT MATCHED THEN INSERT (" + insertColumns.toString() + ") VALUES (" + insertValues.toString() + ");";
    }	
    
	@Override
	public String getVersion() throws Exception
	{	
		return "10.0.0";
	}
	
	@Override
	public String quoteIdentifier(String identifier) {
		// A closing bracket is escaped by doubling it, so a]b becomes [a]]b]; an opening bracket
		// needs no escaping inside the delimiters.
		if( !StringUtils.isEmpty( identifier ))
			if( identifier.indexOf( ']' ) != -1 )
				identifier = StringUtils.replace( identifier, "]", "]]");		
		
		return String.format( getQuoteFormat(), identifier );
	}   

	SqlFormatter createFormatter() {
		return typeMapper.getFormatter();
	}

	private String quoteName(String name) {
		return quoteIdentifier(name);
	}
	
	/**
	 * Rewrites query nodes into the forms expected by SQL Server.
	 */
	class SqlServerRewriter extends QueryRewriter {

		private SqlDialect dialect;
		
		public SqlServerRewriter(SqlDialect dialect) {
		    this.dialect = dialect;
		}
		
		/**
		 * Swaps the first two arguments of CHARINDEX calls.
		 */
		@Override
		protected Record rewriteFunction(Record node) throws Exception {
			
			// The CHARINDEX call is rebuilt with its first two arguments swapped, keeping its name
			// and schema. The swap is made on the collection returned by getArgs, which is then
			// passed to the new call.
			if (node instanceof FunctionCall)
			{
				FunctionCall functionCall = (FunctionCall) node;
				
				if (StringUtils.equalsIgnoreCase(functionCall.getName(), "charindex"))
				{					
					ColumnCollection<Expression> newArgs = functionCall.getArgs();
					
					// Swap the first two arguments:
					
					Expression temp = newArgs.get(0);
					
					newArgs.set(0, newArgs.get(1));
					
					newArgs.set(1, temp);
					
					return new FunctionCall(functionCall.getName(), functionCall.getSchema(), newArgs);
				}
			}
	
			return node;
		}
		
		@Override
		protected Condition rewriteCondition(Condition node) throws Exception {

			Condition newNode = null;
			
			// Only comparisons are rewritten here. If rewriteComparison returns the node itself,
			// the base rewriting is applied instead.
			if (node instanceof Comparison)
				newNode = rewriteComparison((Comparison) node);

			if ((newNode != null) && (newNode != node))
				return newNode;
			else
				return super.rewriteCondition(node);
		}		
		
		@Override
		protected Expression rewriteValue(Expression node) throws Exception {
			
			if  (node instanceof TypedValue) {
				
				TypedValue value = (TypedValue) node;
				
				// Only a non-null constant whose SQL type is BOOLEAN and whose mapped JDBC type is
				// the integer type is replaced. Its boolean, read with false as the default, is
				// converted by convertValue and wrapped as a value of the mapped type.
				if (value.isConstant() && !value.isNull()) {
					
					Object jdbcValue = null;
					ValueHolder valueHolder = value.getValue();
					int normalizedType = CatalogService.normalizeType(valueHolder.getSqlType());
					int jdbcType = dialect.mapJdbcType(normalizedType);
					
					int normalizedIntegerType = CatalogService.normalizeType(Types.INTEGER);

					// Boolean constants are converted to the integer form used for them on SQL Server:
					
					if (jdbcType == normalizedIntegerType) {
						
						if (valueHolder.getSqlType() == Types.BOOLEAN) {
						
							Boolean boolValue = valueHolder.getBoolean( false );	
							
							jdbcValue = dialect.convertValue( boolValue, normalizedType );
							
							return new TypedValue(new ValueHolder(jdbcType, jdbcValue, null));
						}
					}
				}
			}

			return super.rewriteValue(node);
		}
		
		/**
		 * Returns a CONTAINS call for a SEARCH call, keeping its schema and alias, and null for
		 * any other function. Callers take null to mean the call is not a search.
		 */
		private FunctionCall rewriteSearch(FunctionCall node) {

			if (StringUtils.equalsIgnoreCase(node.getName(), "search")) {
				if (node.hasSchema()) {
					return new FunctionCall("CONTAINS", node.getSchema(), wrapSearchArgs(node.getArgs()), node.getAlias());
				}
				return new FunctionCall("CONTAINS", wrapSearchArgs(node.getArgs()), node.getAlias());
			}

			return null;
		}
		
		// For CONTAINS queries, the first argument should be the list of columns to search (if many).  We will wrap them in
		// an expression list (if more than one):

		private ColumnCollection<Expression> wrapSearchArgs(ColumnCollection<Expression> args) {

			// With three or more arguments, SEARCH(a, b, 'x') becomes CONTAINS((a, b), 'x'); two
			// or fewer arguments pass through unchanged.
			if ((args != null) && (args.size() > 2)) {
				
				int numArgs = args.size();
				Expression[] colList = new Expression[numArgs - 1];
				
				// Last argument of > 2 is the search string and the others are table references.
				
				for (int i = 0; i < colList.length; i++) {
					
					colList[i] = args.get(i);
				}
				
				ColumnCollection<Expression> newArgs = new ColumnCollection<Expression>();
				
				newArgs.add(new ExpressionList(colList));
				newArgs.add(args.get(numArgs - 1));
				
				return newArgs;
			}
			
			return args;
		}
		
		private Condition rewriteComparison(Comparison node) throws Exception {

			Comparison newCondition;
			Comparison comparison = node;
			Expression lhs = node.getFirst();
			Expression rhs = node.getSecond();
			boolean lhsSearch = false;
			boolean rhsSearch = false;
			boolean negatePredicate = false;
			String operator = comparison.getOperator();
			
			// When lhs is a function but not SEARCH, lhs becomes null. That is why the rebuilt
			// comparisons take the original operands from comparison.getFirst() and getSecond()
			// rather than from lhs or rhs.
			if (lhs instanceof FunctionCall) {
			
				lhs = rewriteSearch((FunctionCall) lhs);

				lhsSearch = (lhs != null);
				
				if (lhsSearch) {
					
					if (rhs instanceof TypedValue) {
						
						ValueHolder vholder = rhs.getValue();
			
						// A search compared with a boolean constant switches the operator to
						// PREDICT TRUE. Comparing with false also sets negatePredicate, so
						// SEARCH(c, 'x') = false becomes a NegatedCondition over the PREDICT TRUE
						// comparison.
						if (vholder.getValueType() == ValueType.BOOLEAN) {
							
							operator = "PREDICT TRUE";							
							
							negatePredicate = !vholder.getBoolean(false);
						}
					}
				}
			}
			
			if (rhs instanceof FunctionCall) {
				
				rhs = rewriteSearch((FunctionCall) rhs);
				
				rhsSearch = (rhs != null);
					
				if (rhsSearch) {
					
					if (lhs instanceof TypedValue) {
						
						ValueHolder vholder = lhs.getValue();
						
						if (vholder.getValueType() == ValueType.BOOLEAN) {
							
							operator = "PREDICT TRUE";							
							
							negatePredicate = !vholder.getBoolean(false);
						}
					}
				}
			}
			
			newCondition = null;
			
			// The rebuilt comparison puts the CONTAINS call second. With only a left search, the
			// original right operand moves first; with searches on both sides, the two rewritten
			// calls swap places.
			if (lhsSearch && rhsSearch) {
				newCondition = new Comparison(rhs, comparison.getKind(), operator, lhs, comparison.getExtra());
			}
			else if (lhsSearch) {
				newCondition = new Comparison(comparison.getSecond(), comparison.getKind(), operator, lhs, comparison.getExtra());
			}
			else if (rhsSearch) {
				newCondition = new Comparison(comparison.getFirst(), comparison.getKind(), operator, rhs, comparison.getExtra());
			}
			
			if ((newCondition != null) && negatePredicate)
				return new NegatedCondition(newCondition);
			else if (negatePredicate)
				return new NegatedCondition(node); // not search, just negating
			else if (newCondition != null)
				return newCondition;
			else
				return node;
		}						
		
	}
}
