package cdata.jdbc.d365businesscentral;

import TorreRio.StatementBase;
import TorreRio.Connection;

import java.sql.SQLException;
import java.sql.Statement;

public class D365BusinessCentralStatement extends StatementBase implements Statement {

    public D365BusinessCentralStatement(Connection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
      // The second argument is fixed at 2 for every statement; the three result-set settings pass
      // through unchanged.
      super(connection, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

}
