package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

// NOTA: esta classe não é sincronizada para threading

/**
 * Objetos desta classe são responsáveis por carregar e trabalhar com arquivos
 * de propriedades de aplicativos, internos ao JAR.
 *
 * Os arquivos de propriedades possuem o seguinte formato:
 * <br>
 * chave1: valor1
 * <br>
 * chave2: valor2
 * <br>
 * Linhas que começam com o caractere '#' são ignoradas. Linhas sem ':'
 * seguido de pelo menos um caractere também são ignoradas.
 *
 */
public final class ResourceProperties
{
    private Hashtable values = new Hashtable();

	
    public ResourceProperties() {}
    
    
    public ResourceProperties( String filename )
    {
        this();
        load( filename );
    }
    
	
    private boolean load( String filename )
    {
        values.clear();
        
        final InputStream file;
        if ( ( file = getClass().getResourceAsStream( filename ) ) == null )
            return false;

        try
        {
            int ch;
            StringBuffer buffer = new StringBuffer();
            boolean comment = false;
            boolean firstLine = false;
        
            // Keeps looping after the end of the stream while text is buffered, so a last line
            // without a newline is still read; ch is then -1 and ends that line.
            while ( ( ch = file.read() ) != -1 || buffer.length() > 0 )
            {
                if ( !firstLine ) {
                    firstLine = true;
                    // Only the first character of a line marks a comment, so a '#' after leading
                    // spaces is kept as text.
                    comment = ( ch == '#' );
                }

                if ( ch == '\n' || ch == -1 )
                {
                    firstLine = false;
                    
                    // processa a linha
                    if ( buffer.length() == 0 )
                        continue;

                    final String str = buffer.toString();
                    buffer.delete( 0, buffer.length() );

                    // processa a string representando uma chave e um valor
                    int sep = str.indexOf( ':' );
                    if ( sep == -1 )
                        continue;
                
                    // The character right after ':' is always skipped, so "vida: 3" gives key
                    // "vida" and value "3". Keys are not trimmed, and a repeated key keeps its
                    // last value.
                    if ( sep + 2 > str.length() )
                        continue;
                    
                    final String key = str.substring( 0, sep );
                    final String value = str.substring( sep + 2, str.length() );

                    System.out.println( "key: " + key );
                    System.out.println( "value: " + value );
                    
                    values.put( key, value );
                }
                else if ( !comment )
                {
                    // Dropping '\r' lets files with CRLF line ends load.
                    if ( ch == '\r' )
                        continue;

                    buffer.append( (char)ch );
                }
            }

            return true;
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            return false;            
        }
        finally {
            try { file.close(); } catch ( IOException e ) { e.printStackTrace(); }
        }
    }

	
    public final int getInt( String key, int defaultValue )
    {
        final String v = (String)values.get( key );
        
        if ( v == null )
            return defaultValue;

        // The default covers only a missing key; a non-numeric value throws NumberFormatException.
        return Integer.parseInt( v );
    }
    
    
}
