package com.RenlaRio.RandoMovie.film;

/**
 * The Class ParseException.
 */
public class ParseException extends Exception
{
	/** Reason why occurs parsing problems. */
	public String ParseProblem = "Unknown problem";
	
	/**
	 * ParseException constructor with 1 field: [ParseProblem]
	 *
	 * @param parseProblem is a descriptive string with reason of parsing problems.
	 */
	public ParseException(String parseProblem)
	{
		// The reason is held only here. The superclass is not given a message, so getMessage()
		// returns null.
		ParseProblem = parseProblem;
	}
}
