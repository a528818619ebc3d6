-- $COMPONENT_NAME: a $WIDTH-bit register with clock enable
library ieee;
use ieee.std_logic_1164.all;

entity $COMPONENT_NAME is
  port (
    d : in std_logic_vector($WIDTH-1 downto 0);
    c : in std_logic;
    ce : in std_logic;
    q : out std_logic_vector($WIDTH-1 downto 0));
end $COMPONENT_NAME;

architecture rtl of $COMPONENT_NAME is
begin
  process (c)
  begin
    if rising_edge(c) then
      if ce = '1' then
        q <= d;
      end if;
    end if;
  end process;
end rtl;
