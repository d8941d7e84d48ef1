public class WriteVersion {
    public static String stdMsg = "Copyright (c) 2000-2005 Acme Storage Inc.\nCommand View VA  Date: 060113\nVersion 1.09.02 - 0191  \nBuild Info: cvsdm1.09.02 CVSDM_1.09.02_RC1\n\n";
    static String verboseMsg = "Main Build Started: Fri January 13 16:48:18 GMT+05:30 2006\nComponent: ${my_comp}\nComponent Build Started: Fri January 13 16:48:18 GMT+05:30 2006\nHost Info: Windows 2003 x86 5.2 buildhost.example\n\n";
    public static String revMsg = "1.09.02 - 0191  - 060113";
    
    /**
     * Prints the standard banner. Only a first argument of exactly "-v" adds the build details;
     * any other argument is ignored.
     */
    public static void main(String[] args){
    	System.out.println(stdMsg);
	    if (args.length >= 1) {
		    if(args[0].equals("-v")){
		        System.out.println(verboseMsg);
		    }
	    }    	
    }
}
