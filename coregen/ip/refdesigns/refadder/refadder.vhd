-- output of CoreGen module generator
-- Behavioral model of the registered adder: on a rising clock with ce high,
-- s takes a + b + ci, the operands widened by one bit (sign-extended when
-- signed); clr clears s at once.
library ieee;
use ieee.std_logic_1164.all;
use ieee.numeric_std.all;

entity refadder is
  port (
    a : in std_logic_vector(4-1 downto 0);
    b : in std_logic_vector(4-1 downto 0);
    c : in std_logic;
    ce : in std_logic;
    ci : in std_logic;
    clr : in std_logic;
    s : out std_logic_vector(4 downto 0));
end refadder;

architecture behavioral of refadder is
  constant is_signed : integer := 1;
begin
  process (c, clr)
    variable ea, eb : unsigned(4 downto 0);
  begin
    if clr = '1' then
      s <= (others => '0');
    elsif rising_edge(c) then
      if ce = '1' then
        if is_signed = 1 then
          ea := unsigned(a(a'high) & a);
          eb := unsigned(b(b'high) & b);
        else
          ea := unsigned('0' & a);
          eb := unsigned('0' & b);
        end if;
        if ci = '1' then
          s <= std_logic_vector(ea + eb + 1);
        else
          s <= std_logic_vector(ea + eb);
        end if;
      end if;
    end if;
  end process;
end behavioral;
