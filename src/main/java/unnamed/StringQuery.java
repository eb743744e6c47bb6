/*
 * An Rpc whose value type must be STRING. It turns itself into an Observable<String>: query type 0
 * goes to StringQueries.get, and 2 goes to StringQueries.put.
 */
package unnamed;

import io.reactivex.Observable;

public class StringQuery extends Rpc<StringQuery> {

	public StringQuery(Builder builder) {
		super(builder);
	}

	public Observable<String> buildStringObservable() {
		checkValueType(ValueType.STRING);

		if (getQueryType() == 0) {

			return StringQueries.get(this);

		} else if (getQueryType() == 2) {
			return StringQueries.put(this);
		}
		// Any other query type returns null, so callers must check for it.
		return null;

	}

	public static class Builder extends Rpc.Builder<Builder> {

		public Builder(String accountKey) {
			super(accountKey);
		}

		@Override
		public StringQuery build() {
			return new StringQuery(this);
		}
	}
}
