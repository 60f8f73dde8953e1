/*
 * Immutable token request result holding the token, its expiry timestamp and a response code,
 * exposed through the NetworkResult accessors with message() returning the token. The nested
 * Builder collects the fields and requires only the expiry.
 */
package unnamed;

public final class TokenResult extends NetworkResult {
   public final String token;
   public final long expirationTimestamp;
   public final ResultCode responseCode;

   public TokenResult(String token, long expirationTimestamp, ResultCode responseCode) {
      this.token = token;
      this.expirationTimestamp = expirationTimestamp;
      this.responseCode = responseCode;
   }

   @Override
   public final ResultCode resultCode() {
      return this.responseCode;
   }

   @Override
   public final String message() {
      return this.token;
   }

   @Override
   public final long timestampMillis() {
      return this.expirationTimestamp;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if (other == this) {
         return same;
      } else if (other instanceof NetworkResult) {
         NetworkResult result = (NetworkResult) other;
         String token = this.token;
         if (token == null ? result.message() == null : token.equals(result.message())) {
            if (this.expirationTimestamp == result.timestampMillis()) {
               ResultCode code = this.responseCode;
               if (code == null ? result.resultCode() == null : code.equals(result.resultCode())) {
                  return same;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      String token = this.token;
      int codeHash = 0;
      int tokenHash;
      if (token == null) {
         tokenHash = 0;
      } else {
         tokenHash = token.hashCode();
      }

      long timestamp = this.expirationTimestamp;
      // Folds the 64-bit timestamp into 32 bits by XORing its high half into the low half:
      // 4294967301 (2^32 + 5) gives 5 XOR 1 = 4.
      int timestampHash = (int) (timestamp ^ timestamp >>> 32);
      ResultCode code = this.responseCode;
      if (code != null) {
         codeHash = code.hashCode();
      }

      // Each step multiplies by 1000003 and lets int overflow wrap; a null token or code adds 0
      // before mixing.
      return (timestampHash ^ ((tokenHash ^ 1000003) * 1000003)) * 1000003 ^ codeHash;
   }

   @Override
   public final String toString() {
      String token = this.token;
      long timestamp = this.expirationTimestamp;
      ResultCode code = this.responseCode;
      return "TokenResult{token=" + token + ", tokenExpirationTimestamp=" + timestamp + ", responseCode=" + code + "}";
   }

   public static final class Builder extends NetworkResult.Builder {
      public String token;
      /**
       * Boxed so build can tell an unset expiry from zero.
       */
      public Long expirationTimestamp;
      public ResultCode responseCode;

      public final TokenResult build() {
         // Only the expiry is checked, so a null token or response code still builds; a missing
         // expiry throws IllegalStateException "Missing required properties:
         // tokenExpirationTimestamp".
         String missing = "";
         if (this.expirationTimestamp == null) {
            missing = missing + " tokenExpirationTimestamp";
         }

         if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
         } else {
            String token = this.token;
            long timestamp = this.expirationTimestamp.longValue();
            ResultCode code = this.responseCode;
            TokenResult result = new TokenResult(token, timestamp, code);
            return result;
         }
      }
   }
}
