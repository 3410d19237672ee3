package TorreRio;

public class EvalContext {
}
