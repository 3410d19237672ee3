/*
 * Exposes JDBC result-set metadata by passing connection, columns and source statement unchanged
 * to an inherited base.
 */
package cdata.jdbc.d365businesscentral;

import TorreRio.Connection;
import TorreRio.ColumnInfo;
import TorreRio.SqlStatement;
import TorreRio.ResultSetMetaDataBase;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class D365BusinessCentralResultSetMetaData extends ResultSetMetaDataBase implements ResultSetMetaData { 

    /**
     * Package-private: only code in this package can construct it.
     */
    D365BusinessCentralResultSetMetaData(Connection connection, ColumnInfo[] columns, SqlStatement queryStatement) throws SQLException {
      super(connection, columns, queryStatement);
    }
    
}
