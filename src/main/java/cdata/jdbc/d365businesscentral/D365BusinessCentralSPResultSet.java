/*
 * Wraps an inherited base as a JDBC ResultSet, passing the owning statement and connection through
 * unchanged; the constructor is package-private.
 */
package cdata.jdbc.d365businesscentral;

import TorreRio.ResultSetBase;
import TorreRio.OwningStatement;
import TorreRio.Connection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class D365BusinessCentralSPResultSet extends ResultSetBase implements ResultSet {

    D365BusinessCentralSPResultSet(OwningStatement s, Connection conn) throws SQLException {
      super(s, conn);
    }
}
