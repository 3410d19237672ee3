package TorreRio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SqlFunctionTest {

	private final EvalContext context = new EvalContext();

	private Object eval(AbstractFunction f, Object... args) throws Exception {
		return f.evaluate(context, args);
	}

	private void fails(String message, AbstractFunction f, Object... args) {
		Exception e = assertThrows(ProcessingException.class, () -> eval(f, args));
		assertTrue(e.getMessage().contains(message), e.getMessage());
	}

	@Test
	void square() throws Exception {
		assertEquals(9.0, eval(new SquareFunction(), 3));
		assertEquals(6.25, eval(new SquareFunction(), "-2.5"));
		assertNull(eval(new SquareFunction(), (Object) null));
		fails("not a number", new SquareFunction(), "abc");
		fails("takes 1 to 1 arguments, not 2", new SquareFunction(), 1, 2);
	}

	@Test
	void right() throws Exception {
		assertEquals("bc", eval(new RightFunction(), "abc", 2));
		assertEquals("abc", eval(new RightFunction(), "abc", "5"));
		assertNull(eval(new RightFunction(), "abc", null));
		fails("positive number", new RightFunction(), "abc", -1);
	}

	@Test
	void roundHalfAwayFromZeroWithPrecisionAndTruncate() throws Exception {
		assertEquals(3.0, eval(new RoundFunction(), 2.5));
		assertEquals(-3.0, eval(new RoundFunction(), "-2.5"));
		assertEquals(3.14, eval(new RoundFunction(), 3.14159, 2));
		assertEquals(3.79, eval(new RoundFunction(), 3.789, 2, 0));
		assertEquals(-3.78, eval(new RoundFunction(), -3.789, 2, 1));
		assertNull(eval(new RoundFunction(), null, 2));
		fails("Precision parameter is not valid.", new RoundFunction(), 3.7, -1);
	}

	@Test
	void jsonAvg() throws Exception {
		assertEquals(3.0, eval(new AverageFunction(), "[2, null, \"4\"]"));
		assertEquals(4.0, eval(new AverageFunction(), "[1, 4]", 7));
		assertNull(eval(new AverageFunction(), "[null]"));
		fails("The value x is not a numeric.", new AverageFunction(), "[1, \"x\"]");
	}

	@Test
	void median() throws Exception {
		assertEquals("4", new MedianFunction().evaluate(new String[] { "7", "1", "5", "3" }, new String[0]));
		assertEquals("2.5", new MedianFunction().evaluate(new String[] { "9", "2.5", "1" }, new String[0]));
	}
}
