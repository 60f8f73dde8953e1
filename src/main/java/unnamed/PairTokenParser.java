/*
 * Parses a string token into a ProcessUriKey that holds an integer and a text, and tells its
 * reader that it expects a STRING token.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class PairTokenParser extends AbstractParser 
{
  /**
   * Decodes a number and a text separated by a semicolon ';'.
   */
	@Override
	public final ParamsMap parse(final String value, final TokenKind tokenKind, 
			final ValueSink valueSink, final FilterBinding filterBinding) 
	{
		String token1,token2;
		token1=null;
		token2=null;
		final List<String> tokens = TokenSplitter.split(value, 2, ';');
		final Iterator<String> iterator = tokens.iterator();
		if (iterator.hasNext()) 
		{
			token1=iterator.next();
			if (token1.length() == 0) 
			{
				token1=null;
			}
		}
		if (iterator.hasNext()) 
		{
			token2=iterator.next();
			if (token2.length() == 0) 
			{
				token2=null;
			}
		}
		// An absent or empty part fails with code 3 before any number parsing.
		if (token1 == null || token2 == null) 
		{
			final Object[] objects=new Object[0];
			throw new MessageParseException(3,objects);
		}
		else 
		{
			try 
			{
				// A first part that is not a valid int, such as "1x" or a number beyond the int
				// range, fails with code 4 instead.
				final int intToken=Integer.parseInt(token1);
				final ProcessUriKey processUriKey=new ProcessUriKey();
				processUriKey.number=intToken;
				processUriKey.text=token2;
				return processUriKey;
			}
			catch (NumberFormatException e) 
			{
				final Object[] objects=new Object[0];
				throw new MessageParseException(4,objects);
			}
		}
	}
	
	public PairTokenParser (final Class valueClass, final String key) 
	{
		super(valueClass, key);
		return;
	}

	@Override
	public final TokenKind kind(final JsonReaderLike jsonReaderLike) 
	{
		return TokenKind.STRING;
	}
}
