package cdata.jdbc.d365businesscentral;

import TorreRio.StatementBase;
import TorreRio.Connection;

import java.sql.SQLException;
import java.sql.Statement;

public class D365BusinessCentralStatement extends StatementBase implements Statement {

    public D365BusinessCentralStatement(Connection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
      // No statement returns generated keys; the three result-set settings pass through unchanged.
      super(connection, Statement.NO_GENERATED_KEYS, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

}
