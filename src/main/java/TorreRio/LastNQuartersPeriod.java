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
		DateValue v = new DateValue();
		// Month 5 with count 2 steps back 1 + 6 = 7 months, then day 1 gives the previous October
		// 1.
		v.addMonths((-1) * (((v.getMonth()-1)%3) + (3*count )));
		DateValue y = new DateValue(v.getYear(),v.getMonth(),1,0,0,0);
		return new TypedValue(ValueType.DATETIME , source.getDateFormatter().formatValue(y));
	}

	// first day of the current quarter
	@Override public TypedValue getEnd() {
		DateValue v = new DateValue();
		// Month 5 steps back 1 month, giving April 1.
		v.addMonths((-1) * (((v.getMonth()-1)%3) ));
		DateValue y = new DateValue(v.getYear(),v.getMonth(),1,0,0,0);
		return new TypedValue(ValueType.DATETIME , source.getDateFormatter().formatValue(y));
	}

}
