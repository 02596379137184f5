public final class ByteArrayData implements DataSource {
    public byte[] data;
    
    public ByteArrayData(byte data[]){
            this(data, 0, data.length);
    }
    
    private ByteArrayData(byte data[], int from, int length){
            this.data= new byte[length];
            System.arraycopy(data, from, this.data, 0, length);
    }
}
