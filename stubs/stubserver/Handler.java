package stubserver;

/** One service of the stand-in server: computes the reply from the request and the state. */
public interface Handler {
    Reply handle(Req r) throws Exception;
}
