package TorreRio;

class LastNQuartersPeriod extends PeriodBase {

	public LastNQuartersPeriod(ConfigSource c) {
		super(c);
	}

	@Override public String getName() {
		return "LAST_N_QUARTERS";
	}

	
	// first day of the quarter that lies count quarters before the current one
	@Override public TypedValue getStart() {
		DateValue now = new DateValue();
		// Month 5 with count 2 steps back 1 + 6 = 7 months, then day 1 gives the previous October
		// 1.
		now.addMonths((-1) * (((now.getMonth()-1)%3) + (3*count )));
		DateValue quarterStart = new DateValue(now.getYear(),now.getMonth(),1,0,0,0);
		return new TypedValue(ValueType.DATETIME , source.getDateFormatter().formatValue(quarterStart));
	}

	// first day of the current quarter
	@Override public TypedValue getEnd() {
		DateValue now = new DateValue();
		// Month 5 steps back 1 month, giving April 1.
		now.addMonths((-1) * (((now.getMonth()-1)%3) ));
		DateValue quarterStart = new DateValue(now.getYear(),now.getMonth(),1,0,0,0);
		return new TypedValue(ValueType.DATETIME , source.getDateFormatter().formatValue(quarterStart));
	}

}
